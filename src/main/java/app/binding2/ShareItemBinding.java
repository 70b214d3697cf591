/*
 * Abstract binding over a layout with a header, an arrow image, a content container and three
 * inner sections, all held as final non-null fields. Subclasses look up the layout's views and
 * pass them in. The constructor only hands the root to ViewDataBinding and stores each view, so
 * subclasses decide which slot feeds which field.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ShareItemBinding extends ViewDataBinding {

	@NonNull
	public final ImageView ivTitleArrow;

	@NonNull
	public final LinearLayout lLFaqAndroid51;

	@NonNull
	public final LinearLayout lLFaqVivo;

	@NonNull
	public final LinearLayout lLFaqXiaoMi;

	@NonNull
	public final LinearLayout lLSpecialContent;

	@NonNull
	public final LinearLayout lLSpecialHeader;

	public ShareItemBinding(final Object bindingComponent, final View root, final ImageView ivTitleArrow, final LinearLayout lLFaqAndroid51, final LinearLayout lLFaqVivo, final LinearLayout lLFaqXiaoMi, final LinearLayout lLSpecialContent, final LinearLayout lLSpecialHeader) {
		super(root, 0, bindingComponent);
		this.ivTitleArrow = ivTitleArrow;
		this.lLFaqAndroid51 = lLFaqAndroid51;
		this.lLFaqVivo = lLFaqVivo;
		this.lLFaqXiaoMi = lLFaqXiaoMi;
		this.lLSpecialContent = lLSpecialContent;
		this.lLSpecialHeader = lLSpecialHeader;
	}
}

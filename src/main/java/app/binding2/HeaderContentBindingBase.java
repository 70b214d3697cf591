/*
 * Holds three views, an arrow image, a content layout and a header layout, in final fields that
 * are set once by the constructor. A subclass maps its layout and passes the views in here.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class HeaderContentBindingBase extends ViewDataBinding {

	@NonNull
	public final ImageView arrowView;

	@NonNull
	public final LinearLayout contentLayout;

	@NonNull
	public final LinearLayout headerLayout;

	/**
	 * The arguments come in the order arrow, content, header; a subclass that swaps the two
	 * LinearLayouts still compiles but fills the wrong fields.
	 */
	public HeaderContentBindingBase(final Object bindingComponent, final View root, final ImageView arrowView, final LinearLayout contentLayout, final LinearLayout headerLayout) {
		super(root, 0, bindingComponent);
		this.arrowView = arrowView;
		this.contentLayout = contentLayout;
		this.headerLayout = headerLayout;
	}
}

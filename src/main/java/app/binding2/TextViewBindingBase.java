/*
 * Base for bindings that expose a single TextView, and a factory that inflates one fixed layout
 * through DataBindingUtil.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import vidma.screenrecorder.videorecorder.videoeditor.lite.R;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TextViewBindingBase extends ViewDataBinding {

	@NonNull
	public final TextView textView;

	public static final int defaultIndex = 0;

	public TextViewBindingBase(final Object bindingComponent, final View root, final TextView textView) {
		// defaultIndex is forwarded as the second superclass argument.
		super(root, defaultIndex, bindingComponent);
		this.textView = textView;
	}

	@NonNull
	public static TextViewBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot) {
		// The declared return type causes a cast of the inflated binding, so the generated binding
		// for this layout must extend this class or the call throws a ClassCastException. With
		// attachToRoot true, the inflated view is added to root.
		return DataBindingUtil.inflate(inflater, R.layout.video_item_trash_title, root, attachToRoot);
	}
}

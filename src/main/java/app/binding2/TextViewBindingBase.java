package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TextViewBindingBase extends ViewDataBinding {

	@NonNull
	public final TextView textView;

	public static final int defaultIndex = 0;

	public TextViewBindingBase(final Object bindingComponent, final View root, final TextView textView) {
		super(root, defaultIndex, bindingComponent);
		this.textView = textView;
	}
}

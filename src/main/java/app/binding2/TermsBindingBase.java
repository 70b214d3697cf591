/*
 * Holds the continue button, the close image and the terms link text of a terms layout as final
 * fields set once by the constructor.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TermsBindingBase extends ViewDataBinding {

	@NonNull
	public final Button continueButton;

	@NonNull
	public final ImageView closeButton;

	@NonNull
	public final TextView termsLinkText;

	/**
	 * Parameter order is button, image, text; TermsBinding passes its slots 3, 1 and 2 in this
	 * order.
	 */
	public TermsBindingBase(final Object bindingComponent, final View root, final Button continueButton, final ImageView closeButton, final TextView termsLinkText) {
		super(root, 0, bindingComponent);
		this.continueButton = continueButton;
		this.closeButton = closeButton;
		this.termsLinkText = termsLinkText;
	}
}

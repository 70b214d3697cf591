/*
 * Abstract base holding one TextView, privacyOption, and passing the root and binding component to
 * ViewDataBinding with no observable fields.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PrivacyBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView privacyOption;

    public PrivacyBaseBinding(final Object bindingComponent, final View root, final TextView privacyOption) {
        super(root, 0, bindingComponent);
        this.privacyOption = privacyOption;
    }
}

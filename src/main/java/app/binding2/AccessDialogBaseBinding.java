/*
 * Abstract base that keeps a close icon and two text views as public fields so callers can reach
 * them, and hands the root view and binding component to ViewDataBinding.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AccessDialogBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView actionText;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final TextView statementTwoText;

    public AccessDialogBaseBinding(final View root, final ImageView closeIcon, final TextView actionText, final TextView statementTwoText, final Object bindingComponent) {
        // The 0 is the count of observable fields the binding tracks, so no field listeners are
        // set up.
        super(root, 0, bindingComponent);
        this.actionText = actionText;
        this.closeIcon = closeIcon;
        this.statementTwoText = statementTwoText;
    }
}

/*
 * Abstract base holding two ConstraintLayout containers as public fields and passing the root and
 * binding component to ViewDataBinding with no tracked observable fields.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PermissionItemsBaseBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout flowWinBox;
    @NonNull
    public final ConstraintLayout notificationBox;

    public PermissionItemsBaseBinding(final Object bindingComponent, final View root, final ConstraintLayout flowWinBox, final ConstraintLayout notificationBox) {
        // The 0 means this binding registers no field-change listeners.
        super(root, 0, bindingComponent);
        this.flowWinBox = flowWinBox;
        this.notificationBox = notificationBox;
    }
}

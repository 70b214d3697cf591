/*
 * Holds three views of a permission step layout as final fields, which an implementing binding
 * supplies once.
 */
package app.binding;

import android.view.View;

public abstract class PermissionStepBinding extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.NonNull
    public final android.widget.ImageView ivPermission;

    @androidx.annotation.NonNull
    public final android.widget.TextView tvStep3;

    @androidx.annotation.NonNull
    public final android.widget.TextView tvDescription;

    /**
     * The parameters come in the order image, description, step text, while the fields are
     * assigned in a different order. Callers must pass views in this parameter order.
     */
    public PermissionStepBinding(View root,
                                 android.widget.ImageView ivPermission,
                                 android.widget.TextView tvDescription,
                                 android.widget.TextView tvStep3,
                                 Object bindingComponent) {
        super(root, 0, bindingComponent);
        this.ivPermission = ivPermission;
        this.tvStep3 = tvStep3;
        this.tvDescription = tvDescription;
    }

}

package app.binding;

import android.view.View;

public abstract class PermissionStepBinding extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.NonNull
    public final android.widget.ImageView ivPermission;

    @androidx.annotation.NonNull
    public final android.widget.TextView tvAction;

    @androidx.annotation.NonNull
    public final android.widget.TextView tvDescription;

    public PermissionStepBinding(View root,
                                 android.widget.ImageView ivPermission,
                                 android.widget.TextView tvDescription,
                                 android.widget.TextView tvAction,
                                 Object bindingComponent) {
        super(root, 0, bindingComponent);
        this.ivPermission = ivPermission;
        this.tvAction = tvAction;
        this.tvDescription = tvDescription;
    }

}

/*
 * Abstract binding base for layouts whose root is a ConstraintLayout: a subclass hands that root
 * in, and it stays reachable as the final rootLayout field.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class BaseLayoutBinding extends ViewDataBinding {
    public BaseLayoutBinding(Object dataBindingComponent, View root, ConstraintLayout rootL) {
        super(root, 0, dataBindingComponent);
        rootLayout = rootL;
    }

    @NonNull
    public final ConstraintLayout rootLayout;
}

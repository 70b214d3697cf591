/*
 * Abstract binding with no view fields. It only forwards the binding component and root to
 * ViewDataBinding.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class StatementBaseBinding extends ViewDataBinding {
    public StatementBaseBinding(final Object bindingComponent, final View root) {
        super(root, 0, bindingComponent);
    }
}

/*
 * Abstract binding base that only forwards the root view and binding component to ViewDataBinding.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FaqBaseBinding extends ViewDataBinding {

    public FaqBaseBinding(Object dataBindingComponent, View root) {
        super(root, 0, dataBindingComponent);
    }

}

/*
 * Abstract binding base that only forwards the root view and binding component to ViewDataBinding,
 * adding no views.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ContentBinding extends ViewDataBinding {

    public ContentBinding(Object dataBindingComponent, View root) {
        super(root, 0, dataBindingComponent);
    }

}

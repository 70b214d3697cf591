/*
 * Abstract binding base holding the root ConstraintLayout and a tip TextView as public final
 * fields fixed at construction.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PolicyTipBindingBase extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView policyTipView;


    public PolicyTipBindingBase(Object bindingComponent, View root
            , ConstraintLayout rootLayout
            , TextView policyTipView
    ) {
        // Passes 0 as the middle argument to ViewDataBinding.
        super(root, 0, bindingComponent);
        this.rootLayout = rootLayout;
        this.policyTipView = policyTipView;
    }


}

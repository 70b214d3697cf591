/*
 * Abstract binding base that holds one CountDownNumberView as a public final field, set at
 * construction.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.lib.recorder.ui.controller.floating.view.CountDownNumberView;

public abstract class CountDownBindingBase extends ViewDataBinding {
    @NonNull
    public final CountDownNumberView countDownView;


    public CountDownBindingBase(Object bindingComponent, View root
            , CountDownNumberView countDownView
    ) {
        // Passes 0 as the middle argument, as most bases here do.
        super(root, 0, bindingComponent);
        this.countDownView = countDownView;
    }


}

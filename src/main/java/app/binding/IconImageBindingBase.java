/*
 * Abstract binding base holding a single FBIconImageView as a public final field set at
 * construction.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.lib.recorder.ui.controller.floating.widget.FBIconImageView;

public abstract class IconImageBindingBase extends ViewDataBinding {
    @NonNull
    public final FBIconImageView iconView;


    public IconImageBindingBase(Object bindingComponent, View root
            , FBIconImageView iconView
    ) {
        // Passes 0 as the middle argument to ViewDataBinding.
        super(root, 0, bindingComponent);
        this.iconView = iconView;
    }


}

/*
 * Abstract binding base that keeps a plain ImageView and an FBIconImageView as public final fields
 * fixed at construction.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.lib.recorder.ui.controller.floating.widget.FBIconImageView;

public abstract class IconBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final FBIconImageView iconView;


    public IconBindingBase(Object bindingComponent, View root
            , ImageView imageView
            , FBIconImageView iconView
    ) {
        // Passes 0 as the middle argument, like most bases in this package.
        super(root, 0, bindingComponent);
        this.imageView = imageView;
        this.iconView = iconView;
    }


}

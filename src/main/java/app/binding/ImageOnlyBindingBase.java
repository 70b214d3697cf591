/*
 * Abstract binding base keeping one ImageView as a public final field, set in the constructor with
 * 0 as ViewDataBinding's middle argument.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageOnlyBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;


    public ImageOnlyBindingBase(Object bindingComponent, View root
            , ImageView imageView
    ) {
        super(root, 0, bindingComponent);
        this.imageView = imageView;
    }


}

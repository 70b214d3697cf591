/*
 * Abstract binding holding two ImageViews and a String label, with no observed local fields.
 */
package app.ui.delete;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImagePairBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    /**
     * Public and not final, so the label is assigned outside the constructor.
     */
    public String mLabel;

    public ImagePairBaseBinding(Object bindingComponent, View view, ImageView imageView, ImageView imageView2) {
        super(view, 0, bindingComponent);
        this.firstImage = imageView;
        this.secondImage = imageView2;
    }
}

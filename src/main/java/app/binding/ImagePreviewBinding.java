/*
 * Holds the image view of a preview layout as a final field, which an implementing binding hands
 * in once through the constructor.
 */
package app.binding;

import android.view.View;

public abstract class ImagePreviewBinding extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.NonNull
    public final android.widget.ImageView ivPreview;

    public ImagePreviewBinding(Object bindingComponent, View root, android.widget.ImageView ivPreview) {
        super(root, 0, bindingComponent);
        this.ivPreview = ivPreview;
    }

}

/*
 * Holds the single thumbnail image view of a video thumbnail layout as a final field, set once by
 * an implementing binding's constructor.
 */
package app.binding;

import android.view.View;

public abstract class VideoThumbnailBinding extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.NonNull
    public final android.widget.ImageView ivThumbnail;

    public VideoThumbnailBinding(Object bindingComponent, View root, android.widget.ImageView ivThumbnail) {
        super(root, 0, bindingComponent);
        this.ivThumbnail = ivThumbnail;
    }

}

/*
 * Holds the delete and share icons, the zoomable photo view and the toolbar of a photo viewer
 * layout as final fields, set once by the constructor.
 */
package app.binding;

import android.view.View;

public abstract class PhotoViewerBinding extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.NonNull
    public final android.widget.ImageView deleteIv;

    @androidx.annotation.NonNull
    public final com.github.chrisbanes.photoview.PhotoView photoView;

    @androidx.annotation.NonNull
    public final android.widget.ImageView shareIv;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.Toolbar toolBar;

    /**
     * The view parameters follow the field order, so a caller must pass the delete icon, photo
     * view, share icon and toolbar in that order.
     */
    public PhotoViewerBinding(Object bindingComponent,
                              View root,
                              android.widget.ImageView deleteIv,
                              com.github.chrisbanes.photoview.PhotoView photoView,
                              android.widget.ImageView shareIv,
                              androidx.appcompat.widget.Toolbar toolBar) {
        super(root, 0, bindingComponent);
        this.deleteIv = deleteIv;
        this.photoView = photoView;
        this.shareIv = shareIv;
        this.toolBar = toolBar;
    }

}

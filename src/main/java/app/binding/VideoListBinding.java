/*
 * Holds an add icon, a recycler view and an empty-state text of a video list layout as final
 * fields. A mutable model field is replaced by implementations through setModel.
 */
package app.binding;

import android.view.View;

public abstract class VideoListBinding extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.NonNull
    public final android.widget.ImageView ivAdd;

    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView rvVideos;

    @androidx.annotation.NonNull
    public final android.widget.TextView tvEmpty;

    /**
     * Replaced by setModel. The implementation's click handler checks it for null before
     * forwarding a tap.
     */
    public com.synerix.android.lib.recorder.ui.glance.VideoGlanceViewModel model;

    public VideoListBinding(Object bindingComponent,
                            View root,
                            android.widget.ImageView ivAdd,
                            androidx.recyclerview.widget.RecyclerView rvVideos,
                            android.widget.TextView tvEmpty) {
        super(root, 0, bindingComponent);
        this.ivAdd = ivAdd;
        this.rvVideos = rvVideos;
        this.tvEmpty = tvEmpty;
    }

    public abstract void setModel(@androidx.annotation.Nullable com.synerix.android.lib.recorder.ui.glance.VideoGlanceViewModel model);

}

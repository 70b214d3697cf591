/*
 * Declares the views and model shared by both video glance layouts. The views are final fields:
 * three cards, the container, the toolbar, three icons, a title and a video view. A mutable
 * viewModel field holds the model. Subclasses fill the view fields through the constructor and
 * implement setModel, which is how the model field gets replaced.
 */
package app.binding;

import android.view.View;

public abstract class VideoGlanceLayoutBinding extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.NonNull
    public final androidx.cardview.widget.CardView cardExtra;

    @androidx.annotation.NonNull
    public final androidx.cardview.widget.CardView cardTip;

    @androidx.annotation.NonNull
    public final androidx.cardview.widget.CardView cardVideo;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout containerLayout;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @androidx.annotation.NonNull
    public final android.widget.ImageView ivDelete;

    @androidx.annotation.NonNull
    public final android.widget.ImageView ivPlay;

    @androidx.annotation.NonNull
    public final android.widget.ImageView ivShare;

    @androidx.annotation.NonNull
    public final android.widget.TextView tvTitle;

    @androidx.annotation.NonNull
    public final android.widget.VideoView videoView;

    /**
     * Not final and may be null. The subclasses' click handlers read it on each tap and skip the
     * call when it is null.
     */
    public com.synerix.android.lib.recorder.ui.glance.VideoGlanceViewModel viewModel;

    /**
     * The parameter order differs from the field declaration order. Subclasses pass mapped slots
     * in exactly this order, so reordering the parameters would shift views into the wrong fields.
     */
    public VideoGlanceLayoutBinding(Object bindingComponent,
                                    View root,
                                    androidx.cardview.widget.CardView cardVideo,
                                    android.widget.ImageView ivDelete,
                                    android.widget.ImageView ivShare,
                                    android.widget.ImageView ivPlay,
                                    androidx.cardview.widget.CardView cardTip,
                                    androidx.cardview.widget.CardView cardExtra,
                                    androidx.appcompat.widget.Toolbar toolbar,
                                    android.widget.TextView tvTitle,
                                    androidx.constraintlayout.widget.ConstraintLayout containerLayout,
                                    android.widget.VideoView videoView) {
        super(root, 0, bindingComponent);
        this.cardVideo = cardVideo;
        this.ivDelete = ivDelete;
        this.ivShare = ivShare;
        this.ivPlay = ivPlay;
        this.cardTip = cardTip;
        this.cardExtra = cardExtra;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
        this.containerLayout = containerLayout;
        this.videoView = videoView;
    }

    /**
     * Implementations store the model, raise a dirty bit and notify property 17.
     */
    public abstract void setModel(@androidx.annotation.Nullable com.synerix.android.lib.recorder.ui.glance.VideoGlanceViewModel model);

}

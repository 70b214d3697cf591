/*
 * Abstract binding that holds the card, clickable image, toolbar, root layout, recycler view and
 * size text of a video glance screen, plus a VideoGlanceViewModel variable. Two subclasses in this
 * package fill these fields from different layouts.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.synerix.android.lib.recorder.ui.glance.VideoGlanceViewModel;

public abstract class GlanceVideoBaseBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView imageView;

    public VideoGlanceViewModel mViewModel;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Nullable because GlanceVideoBindingImpl passes null here, while GlanceVideoInfoBindingImpl
     * passes its videoInfoView slot.
     */
    @Nullable
    public final View videoGlanceContainer;

    @NonNull
    public final RecyclerView videoRecyclerView;

    @NonNull
    public final TextView videoSizeText;

    public GlanceVideoBaseBinding(Object bindingComponent, View view, CardView cardView, ImageView imageView, Toolbar toolbar, ConstraintLayout constraintLayout, View view2, RecyclerView recyclerView, TextView textView) {
        super(view, 0, bindingComponent);
        this.cardView = cardView;
        this.imageView = imageView;
        this.toolbar = toolbar;
        // Which view becomes rootLayout depends on the subclass: slot 3 in one, the root at slot 0
        // in the other.
        this.rootLayout = constraintLayout;
        this.videoGlanceContainer = view2;
        this.videoRecyclerView = recyclerView;
        this.videoSizeText = textView;
    }

    public abstract void setViewModel(@Nullable VideoGlanceViewModel videoGlanceViewModel);
}

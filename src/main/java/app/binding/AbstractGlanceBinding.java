/*
 * Abstract data-binding base for a card layout that keeps its image, card and text views as final
 * fields fixed by the constructor. It leaves storing a VideoGlanceViewModel to subclasses through
 * setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.lib.recorder.ui.glance.VideoGlanceViewModel;

public abstract class AbstractGlanceBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView previewView;
    @NonNull
    public final ImageView closeView;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final TextView titleView;

    /**
     * Public and not final, so it stays null until a subclass's setViewModel or other code assigns
     * it; nothing in this class reads it.
     */
    public VideoGlanceViewModel mViewModel;
    public AbstractGlanceBinding(Object bindingComponent, View root
        , ImageView iconView
        , ImageView previewView
        , ImageView closeView
        , CardView cardView
        , TextView titleView
    ) {
        // Passes 1 as the middle argument, where every other base in this package passes 0.
        super(root, 1, bindingComponent);
        this.iconView = iconView;
        this.previewView = previewView;
        this.closeView = closeView;
        this.cardView = cardView;
        this.titleView = titleView;
    }

    public abstract void setViewModel(@Nullable VideoGlanceViewModel mViewModel);
}

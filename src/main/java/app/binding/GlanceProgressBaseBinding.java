/*
 * Abstract binding that exposes a CircularProgressIndicator and a PlaybackCountViewModel variable;
 * GlanceProgressBindingImpl sets the model and drives the indicator from it.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.lib.recorder.ui.glance.PlaybackCountViewModel;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public abstract class GlanceProgressBaseBinding extends ViewDataBinding {
    public PlaybackCountViewModel mGlanceViewModel;

    @NonNull
    public final CircularProgressIndicator progressIndicator;

    public GlanceProgressBaseBinding(Object bindingComponent, View view, CircularProgressIndicator circularProgressIndicator) {
        // One local field slot is reserved, which the subclass uses to observe the view model's
        // counter LiveData.
        super(view, 1, bindingComponent);
        this.progressIndicator = circularProgressIndicator;
    }

    public abstract void setGlanceViewModel(@Nullable PlaybackCountViewModel playbackCountViewModel);
}

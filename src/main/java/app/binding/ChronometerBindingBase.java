/*
 * Abstract binding base that keeps a chronometer widget and an icon ImageView as public final
 * fields, both set once at construction.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.lib.recorder.ui.controller.floating.widget.FBIconChronometer;

public abstract class ChronometerBindingBase extends ViewDataBinding {
    @NonNull
    public final FBIconChronometer chronometerView;
    @NonNull
    public final ImageView iconView;


    public ChronometerBindingBase(Object bindingComponent, View root
            , FBIconChronometer chronometerView
            , ImageView iconView
    ) {
        // Passes 0 as the middle argument, unlike AbstractGlanceBinding, which passes 1.
        super(root, 0, bindingComponent);
        this.chronometerView = chronometerView;
        this.iconView = iconView;
    }


}

/*
 * Abstract binding base holding the floating panel's container, chronometer and image views. Four
 * of them come from the subclass's mapped array. One more is looked up on the root by id inside
 * the constructor, after the others are assigned.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.lib.recorder.ui.controller.floating.widget.FBIconChronometer;
import com.google.android.flexbox.FlexboxLayout;

public abstract class FloatingControlsBindingBase extends ViewDataBinding {
    @NonNull
    public final FlexboxLayout containerLayout;
    @NonNull
    public final FBIconChronometer chronometerView;
    @NonNull
    public final ImageView resumePauseView;
    @NonNull
    public final ImageView winBgView;
    @NonNull
    public final ImageView ivWinBgView;


    public FloatingControlsBindingBase(Object bindingComponent, View root
            , FlexboxLayout containerLayout
            , FBIconChronometer chronometerView
            , ImageView resumePauseView
            , ImageView winBgView
    ) {
        super(root, 0, bindingComponent);
        this.containerLayout = containerLayout;
        this.chronometerView = chronometerView;
        this.resumePauseView = resumePauseView;
        this.winBgView = winBgView;
        // Unlike the other fields, this one comes from findViewById on root. That call checks root
        // itself and then its descendants, and returns null if no view carries the ivWinBgView id.
        this.ivWinBgView = root.findViewById(vidma.screenrecorder.videorecorder.videoeditor.lite.R.id.ivWinBgView);
    }


}

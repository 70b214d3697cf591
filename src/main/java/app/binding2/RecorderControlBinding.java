/*
 * Abstract binding base that receives eight control views from a subclass constructor: a switch, a
 * Chronometer, four images, a seek bar and a constraint Group. It exposes each as a public final
 * field assigned once. A subclass must therefore pass the views in the parameter order it wants
 * them to land in.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.recorder.base.widget.Chronometer;

public abstract class RecorderControlBinding extends ViewDataBinding {
    public RecorderControlBinding(Object bindingComponent, View root,
                @NonNull SwitchCompat switchCompat, @NonNull Chronometer ch,
                @NonNull ImageView aImage, @NonNull ImageView bImage,
                @NonNull ImageView cImage, @NonNull ImageView dImage,
                @NonNull AppCompatSeekBar sekP, @NonNull Group conGr) {
        super(root, 0, bindingComponent);
        switchControl = switchCompat;
        chronometer = ch;
        ivFirst = aImage;
        ivSecond = bImage;
        ivThird = cImage;
        ivFourth = dImage;
        seekBar = sekP;
        controlGroup = conGr;
    }

    @NonNull
    public final SwitchCompat switchControl;
    @NonNull
    public final Chronometer chronometer;
    /**
     * These names give position only; which layout view fills each one is set by the subclass's
     * argument order.
     */
    @NonNull
    public final ImageView ivFirst, ivSecond, ivThird, ivFourth;
    @NonNull
    public final AppCompatSeekBar seekBar;
    @NonNull
    public final Group controlGroup;
}

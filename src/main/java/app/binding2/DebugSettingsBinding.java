/*
 * Abstract binding for a settings screen that holds eleven switches, two linear layouts and two
 * spinners. A subclass constructor hands all of them in, and each is kept in a public final field
 * so callers can reach the widget directly. The DebugModel reaches the binding through
 * setDebugModel, which subclasses implement. The public debugModel field can also be written
 * directly, and such a write triggers nothing by itself. The views are fixed at construction,
 * while the model may change afterward.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.screen.recorder.ui.debug.DebugModel;

public abstract class DebugSettingsBinding extends ViewDataBinding {

    public DebugModel debugModel;

    public DebugSettingsBinding(Object dataBindingComponent, View root, SwitchCompat switchOne, SwitchCompat switchTwo, SwitchCompat switchThree, LinearLayout layoutOne, LinearLayout layoutTwo, AppCompatSpinner spinnerOne, SwitchCompat switchFour, SwitchCompat switchFive, AppCompatSpinner spinnerTwo, SwitchCompat switchSix, SwitchCompat switchSeven, SwitchCompat switchEight, SwitchCompat switchNine, SwitchCompat switchTen, SwitchCompat switchEleven) {
        super(root, 0, dataBindingComponent);
        this.switchOne = switchOne;
        this.switchTwo = switchTwo;
        this.switchThree = switchThree;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.spinnerOne = spinnerOne;
        this.switchFour = switchFour;
        this.switchFive = switchFive;
        this.spinnerTwo = spinnerTwo;
        this.switchSix = switchSix;
        this.switchSeven = switchSeven;
        this.switchEight = switchEight;
        this.switchNine = switchNine;
        this.switchTen = switchTen;
        this.switchEleven = switchEleven;
    }

    @NonNull
    public final SwitchCompat switchOne;
    @NonNull
    public final SwitchCompat switchTwo;
    @NonNull
    public final SwitchCompat switchThree;
    @NonNull
    public final LinearLayout layoutOne;
    @NonNull
    public final LinearLayout layoutTwo;
    @NonNull
    public final AppCompatSpinner spinnerOne;
    @NonNull
    public final SwitchCompat switchFour;
    @NonNull
    public final SwitchCompat switchFive;
    @NonNull
    public final AppCompatSpinner spinnerTwo;
    @NonNull
    public final SwitchCompat switchSix;
    @NonNull
    public final SwitchCompat switchSeven;
    @NonNull
    public final SwitchCompat switchEight;
    @NonNull
    public final SwitchCompat switchNine;
    @NonNull
    public final SwitchCompat switchTen;
    @NonNull
    public final SwitchCompat switchEleven;

    /**
     * Subclasses decide whether this assigns debugModel and how the views refresh; the annotation
     * allows a null model.
     */
    public abstract void setDebugModel(@Nullable DebugModel debugModel);

}

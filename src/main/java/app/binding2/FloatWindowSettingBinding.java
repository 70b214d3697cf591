/*
 * Binds a floating-window settings layout with no variables and no observable fields. The
 * constructor maps the inflated tree into eighteen views and passes eight of them to
 * RecorderControlBinding. It casts the others only to check their types, clears the root's tag and
 * stores this binding on the root. The dirty flag just records that a rebind is pending, and
 * executeBindings resets it without touching any view.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.synerix.android.recorder.base.widget.Chronometer;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class FloatWindowSettingBinding extends RecorderControlBinding {
    // Maps view ids to their index in the bound views array.
    @Nullable
    public static final SparseIntArray idIndexMap = new SparseIntArray();
    public long dirtyFlags;

    public FloatWindowSettingBinding(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
        // Eighteen slots: index 0 is the root ConstraintLayout and indices 1 to 17 come from
        // idIndexMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, null, idIndexMap));
    }

    private FloatWindowSettingBinding(final DataBindingComponent bindingComponent, final View root, final Object[] fiddleBindingChildren) {
        // Passes views to RecorderControlBinding in its parameter order: the switch at index 2,
        // the chronometer at 13, the image views at 14, 6, 7 and 5, the seek bar at 16 and the
        // group at 17.
        super(bindingComponent, root, (SwitchCompat) fiddleBindingChildren[2], (Chronometer) fiddleBindingChildren[13], (ImageView) fiddleBindingChildren[14], (ImageView) fiddleBindingChildren[6], (ImageView) fiddleBindingChildren[7], (ImageView) fiddleBindingChildren[5], (AppCompatSeekBar) fiddleBindingChildren[16], (Group) fiddleBindingChildren[17]);
        // -1 marks everything as dirty until invalidateAll below narrows it to 1.
        this.dirtyFlags = -1L;
        // Views without own fields, cast to check the layout's view types.
        final RelativeLayout transparencyLayout = (RelativeLayout) fiddleBindingChildren[9];
        final ImageView endArchIcon = (ImageView) fiddleBindingChildren[11];
        final ImageView startArchIcon = (ImageView) fiddleBindingChildren[10];
        final ImageView transparencyIcon = (ImageView) fiddleBindingChildren[12];
        final LinearLayout floatHideLayout = (LinearLayout) fiddleBindingChildren[1];
        final LinearLayout transparencySeekLayout = (LinearLayout) fiddleBindingChildren[15];
        final RelativeLayout modeLayout = (RelativeLayout) fiddleBindingChildren[3];
        final TextView modeTitleText = (TextView) fiddleBindingChildren[4];
        final TextView transparencyText = (TextView) fiddleBindingChildren[8];
        ((ConstraintLayout) fiddleBindingChildren[0]).setTag((Object) null);
        // Stores the binding on the root view under R.id.dataBinding so it can be looked up from
        // the view.
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    static {
        // Indices run from 1 to 17 without gaps and must stay below the 18 passed to mapBindings;
        // adding a view means raising that count.
        FloatWindowSettingBinding.idIndexMap.put(R.id.lL_float_hide, 1);
        FloatWindowSettingBinding.idIndexMap.put(R.id.hide_floating_window_sw, 2);
        FloatWindowSettingBinding.idIndexMap.put(R.id.rlFBMode, 3);
        FloatWindowSettingBinding.idIndexMap.put(R.id.tvFBModeTitle, 4);
        FloatWindowSettingBinding.idIndexMap.put(R.id.ivOfficialMode, 5);
        FloatWindowSettingBinding.idIndexMap.put(R.id.ivCustomMode, 6);
        FloatWindowSettingBinding.idIndexMap.put(R.id.ivCustomVip, 7);
        FloatWindowSettingBinding.idIndexMap.put(R.id.tvTransparency, 8);
        FloatWindowSettingBinding.idIndexMap.put(R.id.flTransparency, 9);
        FloatWindowSettingBinding.idIndexMap.put(R.id.ivStartArch, 10);
        FloatWindowSettingBinding.idIndexMap.put(R.id.ivEndArch, 11);
        FloatWindowSettingBinding.idIndexMap.put(R.id.ivTransparency, 12);
        FloatWindowSettingBinding.idIndexMap.put(R.id.ibtFwChronometer, 13);
        FloatWindowSettingBinding.idIndexMap.put(R.id.ibtFwMinimize, 14);
        FloatWindowSettingBinding.idIndexMap.put(R.id.lLTransparencySeek, 15);
        FloatWindowSettingBinding.idIndexMap.put(R.id.sbTransparency, 16);
        FloatWindowSettingBinding.idIndexMap.put(R.id.transparencyGp, 17);
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because no data-dependent work exists to tell apart.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean setVariable(final int variableId, @Nullable final Object value) {
        // Returns true for every id and keeps nothing, because no view reads a variable.
        return true;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings clears the flag.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole rebind; there are no expressions to evaluate.
            this.dirtyFlags = 0L;
        }
    }
}

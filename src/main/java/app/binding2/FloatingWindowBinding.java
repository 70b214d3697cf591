/*
 * Binds the floating-window settings layout. It maps eighteen view slots and passes eight of them
 * up to RecorderControlBinding, which exposes them as its control fields. The remaining views are
 * only cast inside the constructor. No data variables are bound: setVariable stores nothing and
 * executeBindings only clears mDirtyFlags. The flags stay non-zero from construction until the
 * first scheduled rebind runs.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.recorder.base.widget.Chronometer;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class FloatingWindowBinding extends RecorderControlBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        // Each id maps to its slot in the array built by mapBindings. Slots run 1 to 17, with 0
        // left for the root, which is why 18 is passed as the array size.
        sViewsWithIds.put(R.id.lL_float_hide, 1);
        sViewsWithIds.put(R.id.hide_floating_window_sw, 2);
        sViewsWithIds.put(R.id.rlFBMode, 3);
        sViewsWithIds.put(R.id.tvFBModeTitle, 4);
        sViewsWithIds.put(R.id.ivOfficialMode, 5);
        sViewsWithIds.put(R.id.ivCustomMode, 6);
        sViewsWithIds.put(R.id.ivCustomVip, 7);
        sViewsWithIds.put(R.id.tvTransparency, 8);
        sViewsWithIds.put(R.id.flTransparency, 9);
        sViewsWithIds.put(R.id.ivStartArch, 10);
        sViewsWithIds.put(R.id.ivEndArch, 11);
        sViewsWithIds.put(R.id.ivTransparency, 12);
        sViewsWithIds.put(R.id.ibtFwChronometer, 13);
        sViewsWithIds.put(R.id.ibtFwMinimize, 14);
        sViewsWithIds.put(R.id.lLTransparencySeek, 15);
        sViewsWithIds.put(R.id.sbTransparency, 16);
        sViewsWithIds.put(R.id.transparencyGp, 17);
    }

    public FloatingWindowBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
    }

    // Receives the views mapped once so they can be handed to the super constructor.
    private FloatingWindowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot-to-parameter order matters: 2 becomes switchControl, 13 chronometer, 14 ivFirst, 6
        // ivSecond, 7 ivThird, 5 ivFourth, 16 seekBar and 17 controlGroup, so ivFirst through
        // ivFourth are not in slot order. Reordering the arguments silently swaps which layout
        // view a field names, or fails with ClassCastException where the types differ.
        super(bindingComponent, root,
                ((SwitchCompat) bindings[2]), ((Chronometer) bindings[13]), ((ImageView) bindings[14]),
                ((ImageView) bindings[6]), ((ImageView) bindings[7]), ((ImageView) bindings[5]),
                ((AppCompatSeekBar) bindings[16]), ((Group) bindings[17]));
        // These casts run at construction, so a view of another type at one of these ids fails
        // here with ClassCastException.
        RelativeLayout flTransparency = (RelativeLayout) bindings[9];
        ImageView ivEndArch = (ImageView) bindings[11];
        ImageView ivStartArch = (ImageView) bindings[10];
        ImageView ivTransparency = (ImageView) bindings[12];
        LinearLayout lLFloatHide = (LinearLayout) bindings[1];
        LinearLayout lLTransparencySeek = (LinearLayout) bindings[15];
        RelativeLayout rlFBMode = (RelativeLayout) bindings[3];
        TextView tvFBModeTitle = (TextView) bindings[4];
        TextView tvTransparency = (TextView) bindings[8];

        ((ConstraintLayout) bindings[0]).setTag(null);
        // Registers this binding on the root view so it can be looked up from that view later.
        root.setTag(R.id.dataBinding, this);
        // Marks the binding dirty with 1 and requests a rebind; hasPendingBindings stays true
        // until executeBindings writes 0.
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId,
            Object object, int fieldId) { return false; }

    @Override
    public final boolean setVariable(int vId, @Nullable Object var) { return true; }

    @Override
    public final void executeBindings() { synchronized (this) { mDirtyFlags = 0L; } }

    @Override
    public final boolean hasPendingBindings() { synchronized (this) { return (mDirtyFlags != 0L); } }

    @Override
    public final void invalidateAll() {
        synchronized (this) { mDirtyFlags = 1L; }
        requestRebind();
    }
}

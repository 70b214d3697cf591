/*
 * Binding for a recorder control layout with no variables or observed data. It maps seven views by
 * slot, hands the FlexboxLayout and the ImageView at slot 1 to FlexboxBaseBinding, and its
 * rebinding only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.flexbox.FlexboxLayout;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class RecorderControlsBindingImpl extends FlexboxBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slots 1 to 6 come from ids and slot 0 is the root ConstraintLayout, so 7 slots are
        // mapped; the ibt views at slots 3 to 6 are stored in no field.
        sparseIntArray.put(R.id.ivWinBgView, 1);
        sViewsWithIds.put(R.id.flRootFrame, 2);
        sViewsWithIds.put(R.id.ibtFwClose, 3);
        sViewsWithIds.put(R.id.ibtScreenshot, 4);
        sViewsWithIds.put(R.id.ibtHome, 5);
        sViewsWithIds.put(R.id.ibtStartRecord, 6);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    public RecorderControlsBindingImpl(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        this(view, bindingComponent, mapBindings(bindingComponent, view, 7, null, sViewsWithIds));
    }

    private RecorderControlsBindingImpl(View view, DataBindingComponent bindingComponent, Object[] bindings) {
        // flexboxLayout is slot 2 (flRootFrame) and imageView is slot 1 (ivWinBgView).
        super(bindingComponent, view, (FlexboxLayout) bindings[2], (ImageView) bindings[1]);
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag((Object) null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // Any id is accepted and the value ignored, as this binding has no variable fields.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No view is bound; clearing the flag makes hasPendingBindings return false.
            this.mDirtyFlags = 0L;
        }
    }
}

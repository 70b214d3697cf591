/*
 * Binds a PlaybackCountViewModel to a circular progress indicator. Setting the model, or a change
 * in its counter LiveData, sets a dirty bit and requests a rebind. executeBindings then moves the
 * slot-0 observer to the current counter and copies its value into the indicator. The dirty bit
 * set is the state shared between these calls and is guarded by the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;

import com.synerix.android.lib.recorder.ui.glance.PlaybackCountViewModel;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class GlanceProgressBindingImpl extends GlanceProgressBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1: counter LiveData changed; bit 2: view model replaced; bit 4: invalidateAll. Mask 7
     * covers all three.
     */
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Only ivMedia is mapped by id, at slot 2; slots 0 and 1, the root ConstraintLayout and
        // the indicator, are filled by mapBindings without this table, which gives the array size
        // of 3.
        sparseIntArray.put(R.id.ivMedia, 2);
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
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    // Local field 0 is the view model's counter.
    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        if (i != 0) {
            return false;
        }
        // Only field id 0 sets bit 1 and returns true, which is what lets the framework schedule a
        // rebind; any other id returns false.
        if (i2 == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    public GlanceProgressBindingImpl(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        this(view, bindingComponent, mapBindings(bindingComponent, view, 3, null, sViewsWithIds));
    }

    private GlanceProgressBindingImpl(View view, DataBindingComponent bindingComponent, Object[] bindings) {
        super(bindingComponent, view, (CircularProgressIndicator) bindings[1]);
        // -1 marks everything dirty until invalidateAll at the end of the constructor overwrites
        // it with 4.
        this.mDirtyFlags = -1L;
        this.progressIndicator.setTag((Object) null);
        ((ConstraintLayout) bindings[0]).setTag((Object) null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // Id 17 is routed to setGlanceViewModel; any other variable id is rejected with false.
        if (17 != i) {
            return false;
        }
        setGlanceViewModel((PlaybackCountViewModel) obj);
        return true;
    }

    @Override
    public void setGlanceViewModel(@Nullable PlaybackCountViewModel playbackCountViewModel) {
        this.mGlanceViewModel = playbackCountViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Listeners are told about variable 17 at once, but the indicator itself changes only when
        // executeBindings runs.
        notifyPropertyChanged(17);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        PlaybackCountViewModel playbackCountViewModel = this.mGlanceViewModel;
        int progress = 0;
        // Any of the three bits re-registers slot 0, so a new model moves the observer from the
        // old counter to the new one. A null model or a null counter value leaves progress at 0;
        // for example, a counter holding 40 sets the indicator to 40.
        if ((dirtyFlags & 7) != 0) {
            MutableLiveData<Integer> liveData = playbackCountViewModel != null ? playbackCountViewModel.getCounter() : null;
            updateLiveDataRegistration(0, liveData);
            Integer value = liveData != null ? liveData.getValue() : null;
            if (value != null) {
                progress = value;
            }
        }
        if ((dirtyFlags & 7) != 0) {
            this.progressIndicator.setProgress(progress);
        }
    }
}

/*
 * Binds the face cam screen's layout: the camera preview, the rotate icon, and the start, middle
 * and end control icons. There are no variables or observed fields. invalidateAll sets the single
 * dirty bit, and executeBindings only clears it.
 */
package facecambinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.camera.view.PreviewView;

import com.synerix.android.lib.facecam.ui.RotateImageView;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class ActivityFaceCamBinding extends ViewDataBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Each id maps to its slot in the mapBindings array. Slot 0 holds the root FrameLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.previewView, 1);
        sViewsWithIds.put(R.id.ivRotate, 2);
        sViewsWithIds.put(R.id.controlStart, 3);
        sViewsWithIds.put(R.id.controlMiddle, 4);
        sViewsWithIds.put(R.id.controlEnd, 5);
    }

    @NonNull
    public final PreviewView previewView;

    @NonNull
    public final RotateImageView ivRotate;

    @NonNull
    public final ImageView controlStart;

    @NonNull
    public final ImageView controlMiddle;

    @NonNull
    public final ImageView controlEnd;

    public long mDirtyFlags = -1L;

    public ActivityFaceCamBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // The 6 is the root plus five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    // bindings: the views mapped from the layout, indexed as in sViewsWithIds
    private ActivityFaceCamBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields.
        super(root, 0, bindingComponent);
        this.previewView = (PreviewView) bindings[1];
        this.ivRotate = (RotateImageView) bindings[2];
        this.controlStart = (ImageView) bindings[3];
        this.controlMiddle = (ImageView) bindings[4];
        this.controlEnd = (ImageView) bindings[5];
        ((FrameLayout) bindings[0]).setTag(null);
        // Stores this binding on the root so it can be retrieved from the view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is accepted and its value dropped, since the layout declares no variables.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so false is returned and no rebind is asked for.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No views have bound values, so clearing the flag is the whole pass.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Sets the only bit, so the binding reports pending work until executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}

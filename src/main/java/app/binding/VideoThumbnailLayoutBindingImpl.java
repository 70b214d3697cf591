/*
 * Binds a video thumbnail layout with a ConstraintLayout root, mapping the thumbnail and play icon
 * by resource id and passing the thumbnail to the base class. Beyond clearing the root tag,
 * registering itself on the root and requesting one rebind, it does no binding work.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class VideoThumbnailLayoutBindingImpl extends VideoThumbnailBinding {

    @androidx.annotation.Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ivVideoThumbnail, 1);
        sViewsWithIds.put(R.id.ivPlay, 2);
    }

    public VideoThumbnailLayoutBindingImpl(@androidx.annotation.NonNull View root, @androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // An array of three: the root, then the two ids above in slots 1 and 2. A layout without
        // one of them leaves that slot null.
        this(root, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private VideoThumbnailLayoutBindingImpl(View root, androidx.databinding.DataBindingComponent bindingComponent, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.ImageView) bindings[1]);
        // this view has no field; the cast only checks the layout
        ImageView playView = (ImageView) bindings[2];
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Replaces the all-ones initial flags with 0x1, so exactly one bit marks the pending first
        // rebind.
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public final void executeBindings() {
        // Nothing is applied to views; resetting the flags is the whole rebind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts, so both the initial value and 0x1 report pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}

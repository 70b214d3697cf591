/*
 * Binds a layout inflated from one root view, with an id table for two image views, and extends
 * ImagePreviewBinding. mapBindings fills three slots. The constructor passes slot 1
 * (ivVideoThumbnail) to the superclass and clears the tag of the ConstraintLayout at slot 0. It
 * then tags the root and calls invalidateAll. mDirtyFlags is the only state, toggled between 1 and
 * 0.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class VideoThumbnailBinding2 extends ImagePreviewBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Places ivVideoThumbnail at slot 1 and ivPlay at slot 2; slot 0 is not in the table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivVideoThumbnail, 1);
        sViewsWithIds.put(R.id.ivPlay, 2);
    }
    public long mDirtyFlags = -1L;

    public VideoThumbnailBinding2(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Three slots cover indices 0 through 2, the table's largest index being 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    // bindings: the views mapped from the layout, indexed as in sViewsWithIds
    private VideoThumbnailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only slot 1 reaches the superclass constructor; it must be an ImageView, or the cast
        // throws.
        super(bindingComponent, root
            , (ImageView) bindings[1]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view under the dataBinding tag id.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0x0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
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
        // Requests the rebind after the flag is set to 1; executeBindings later resets it to 0 and
        // touches no view.
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }
}

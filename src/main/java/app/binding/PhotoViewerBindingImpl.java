/*
 * Binds a photo viewer layout with a ConstraintLayout root, finding the photo view, toolbar, share
 * icon and delete icon by resource id. The private constructor reorders the mapped slots to match
 * the base constructor. It then registers itself on the root and requests one rebind. No model,
 * variable or listener is bound afterwards.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class PhotoViewerBindingImpl extends PhotoViewerBinding {

    @androidx.annotation.Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.photoView, 1);
        sViewsWithIds.put(R.id.toolBar, 2);
        sViewsWithIds.put(R.id.shareIv, 3);
        sViewsWithIds.put(R.id.deleteIv, 4);
    }

    public PhotoViewerBindingImpl(@androidx.annotation.NonNull View root, @androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // Five slots: the root is in slot 0 and the four ids above are in slots 1 to 4.
        this(root, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private PhotoViewerBindingImpl(View root, androidx.databinding.DataBindingComponent bindingComponent, Object[] bindings) {
        // The slots are passed in the base class's parameter order, which differs from the slot
        // order: slot 4 (delete), slot 1 (photo view), slot 3 (share), then slot 2 (toolbar).
        super(bindingComponent, root
            , (android.widget.ImageView) bindings[4], (com.github.chrisbanes.photoview.PhotoView) bindings[1], (android.widget.ImageView) bindings[3], (androidx.appcompat.widget.Toolbar) bindings[2]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Storing the binding under the dataBinding tag lets it be looked up again from the root
        // view.
        root.setTag(R.id.dataBinding, this);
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
        synchronized(this) {
            mDirtyFlags = 0;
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
        requestRebind();
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}

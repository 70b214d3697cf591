/*
 * Binds a permission guide layout whose root is a ConstraintLayout and whose five inner views are
 * found by resource id. The public constructor maps those views into a six-slot array, and the
 * private constructor passes slots 5, 4 and 3 to the base class as text views. No model or
 * listener is ever bound, so the dirty flag only tracks whether the first, empty rebind is still
 * pending.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class PermissionGuideBinding extends TextTripleBaseBinding {

    @androidx.annotation.Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Each id maps to its slot in the array that mapBindings fills. Slot 0 is the root, so
        // slots 1 to 5 are used and the array size passed below is 6.
        sViewsWithIds.put(R.id.title_tv, 1);
        sViewsWithIds.put(R.id.ivGuidePic, 2);
        sViewsWithIds.put(R.id.tvGrantPermissionDesc, 3);
        sViewsWithIds.put(R.id.not_allow_tv, 4);
        sViewsWithIds.put(R.id.enhance_rtv, 5);
    }

    public PermissionGuideBinding(@androidx.annotation.NonNull View root, @androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        this(root, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private PermissionGuideBinding(View root, androidx.databinding.DataBindingComponent bindingComponent, Object[] bindings) {
        super(root, (TextView) bindings[5], (TextView) bindings[4], (TextView) bindings[3], bindingComponent);
        // these views have no field; the casts only check the layout
        ImageView guidePicView = (ImageView) bindings[2];
        TextView titleView = (TextView) bindings[1];
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Returns true for every id without storing anything, because the class has no variable
        // fields to hold.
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

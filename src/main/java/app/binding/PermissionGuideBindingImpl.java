/*
 * Binding for a permission guide layout with no variables or observed data. It maps six views and
 * passes three of them to TextTripleBaseBinding. Beyond that it only keeps the dirty flag that the
 * framework checks.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class PermissionGuideBindingImpl extends TextTripleBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        // Slots 1 to 5 come from ids and slot 0 is the root ConstraintLayout; title_tv and
        // ivGuidePic are mapped but stored in no field.
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.title_tv, 1);
        sViewsWithIds.put(R.id.ivGuidePic, 2);
        sViewsWithIds.put(R.id.tvGrantPermissionDesc, 3);
        sViewsWithIds.put(R.id.enhance_rtv, 4);
        sViewsWithIds.put(R.id.not_allow_tv, 5);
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

    public PermissionGuideBindingImpl(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        this(view, bindingComponent, mapBindings(bindingComponent, view, 6, null, sViewsWithIds));
    }

    private PermissionGuideBindingImpl(View view, DataBindingComponent bindingComponent, Object[] bindings) {
        // By the base constructor's parameter order, actionView gets enhance_rtv (slot 4),
        // descriptionView gets not_allow_tv (slot 5) and titleView gets tvGrantPermissionDesc
        // (slot 3).
        super(view, (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[3], bindingComponent);
        // -1 is replaced by 1 when invalidateAll runs at the end of the constructor.
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag((Object) null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // No variables exist here, so the value is discarded and true is returned for any id.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
}

/*
 * Binds a layout inflated from one root view, using a one-entry id table to find its TextView.
 * Slot 0 is the root ConstraintLayout and slot 1 the text view; both go to PolicyTipBindingBase.
 * The constructor then tags the root with this binding and marks it dirty. mDirtyFlags is the only
 * state, set by invalidateAll and cleared by executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class PolicyTipBinding extends PolicyTipBindingBase {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Only policyTipTv is looked up by id, at slot 1; slot 0 is filled without this table and
        // becomes rootLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.policyTipTv, 1);
    }
    public long mDirtyFlags = -1L;

    public PolicyTipBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Two slots, so indices 0 and 1 are both valid for the table above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    // bindings: the views mapped from the layout, indexed as in sViewsWithIds
    private PolicyTipBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is cast to ConstraintLayout and slot 1 to TextView; a different view type throws
        // ClassCastException.
        super(bindingComponent, root
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[1]
            );
        this.rootLayout.setTag(null);
        // Attaches this binding to the root under the dataBinding tag id, so it can be found from
        // that view again.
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
        // Schedules a rebind after setting the flag; executeBindings then resets the flag to 0 and
        // changes no view.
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

/*
 * Binds the overlay permission dialog's layout and exposes its confirm and cancel text views. The
 * binding has no variables, and its one dirty bit is set by invalidateAll and cleared by
 * executeBindings.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class FloatPermissionDialogBinding extends ViewDataBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 and 2 hold the two buttons, and slot 0 is the root LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.confirmButton, 1);
        sViewsWithIds.put(R.id.cancelButton, 2);
    }

    @NonNull
    public final TextView confirmButton;

    @NonNull
    public final TextView cancelButton;

    public long mDirtyFlags = -1L;

    public FloatPermissionDialogBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // The 3 is the root plus the two mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    // bindings: the views mapped from the layout, indexed as in sViewsWithIds
    private FloatPermissionDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(root, 0, bindingComponent);
        this.confirmButton = (TextView) bindings[1];
        this.cancelButton = (TextView) bindings[2];
        ((LinearLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Ignores the value and reports success for any id.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no rebind is requested.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Only the flag is cleared; no view is updated.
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
            // The one bit marks the binding as pending until executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}

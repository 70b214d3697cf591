/*
 * Data binding for an error screen with an icon, a title, a description and two action views, and
 * with no variables to bind. The public constructor has mapBindings fill a six-slot array from the
 * root using sViewsWithIds, and the private one casts each slot into its field, tags the root with
 * this binding and calls invalidateAll. Because nothing is bound, a binding pass only clears
 * mDirtyFlags, which every method reads or writes under the instance lock.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class ErrorActivityBinding extends ViewDataBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Each id maps to its slot in the array mapBindings fills; slot 0 is the root
        // LinearLayout, so these start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.errorIcon, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.description, 3);
        sViewsWithIds.put(R.id.btnEmail, 4);
        sViewsWithIds.put(R.id.btnClose, 5);
    }

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView descriptionView;

    @NonNull
    public final TextView actionView;

    @NonNull
    public final TextView cancelView;

    /**
     * Any non-zero value means a pass is pending; the -1 start is overwritten with 1 by
     * invalidateAll during construction.
     */
    public long mDirtyFlags = -1L;

    public ErrorActivityBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // 6 is the slot count, the root plus the five ids above, and the null is the
        // included-layouts argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    // bindings: the views mapped from the layout, indexed as in sViewsWithIds
    private ErrorActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(root, 0, bindingComponent);
        this.iconView = (ImageView) bindings[1];
        this.titleView = (TextView) bindings[2];
        this.descriptionView = (TextView) bindings[3];
        this.actionView = (TextView) bindings[4];
        this.cancelView = (TextView) bindings[5];
        ((LinearLayout) bindings[0]).setTag(null);
        // Storing the binding under R.id.dataBinding lets DataBindingUtil.getBinding(root) return
        // it later.
        root.setTag(R.id.dataBinding, this);
        // Sets the pending flag and requests a rebind, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable as handled without storing it.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change ever asks for a rebind.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole pass, since no view values are set.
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}

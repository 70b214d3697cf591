/*
 * Binds a layout with an icon, a title and a try-free text view under a ConstraintLayout root,
 * binding no data. Construction maps four slots, clears the root's layout tag, registers this
 * binding on the root and requests a first rebind. executeBindings only sets mDirtyFlags back to
 * 0.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class TryFreeBinding extends ContentBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.ivIcon, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.btTryFree, 3);
    }

    public TryFreeBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Four slots: 0 for the root, found by its layout tag, and 1 to 3 from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    // Receives the views mapped once before the super constructor runs.
    private TryFreeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // btTryFree is cast as a TextView, so the layout view with that id must be a TextView or a
        // subclass of it, or construction throws ClassCastException.
        TextView btTryFree = (TextView) bindings[3];
        ImageView ivIcon = (ImageView) bindings[1];
        TextView tvTitle = (TextView) bindings[2];

        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Sets mDirtyFlags to 1 and requests a rebind, so hasPendingBindings reports true until
        // executeBindings clears it.
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object,
            int fieldId) { return false; }

    @Override
    public final boolean setVariable(int vId, @Nullable Object var) { return true; }

    @Override
    public final void executeBindings() { synchronized (this) { mDirtyFlags = 0L; } }

    @Override
    public final boolean hasPendingBindings() { synchronized (this) { return (mDirtyFlags != 0L); } }

    @Override
    public final void invalidateAll() {
        synchronized (this) { mDirtyFlags = 1L; }
        requestRebind();
    }
}

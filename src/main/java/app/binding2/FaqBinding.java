/*
 * Binds a layout whose ConstraintLayout root holds a RecyclerView, and binds no data to it. The
 * public constructor maps the views once. The private one clears the root's layout tag, registers
 * the binding on the root and marks it dirty. executeBindings then only clears mDirtyFlags, so
 * hasPendingBindings is true from construction until the first rebind runs.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class FaqBinding extends FaqBaseBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        // Index 0 of the mapped array is left for the root, which mapBindings reaches through its
        // layout tag rather than through this table; that is why the array size passed is 2.
        sViewsWithIds.put(R.id.faqRv, 1);
    }

    public FaqBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    // Receives the views mapped once before the super constructor runs.
    private FaqBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        RecyclerView faqRv = (RecyclerView) bindings[1];

        ((ConstraintLayout) bindings[0]).setTag(null);
        // Tags the root with this binding so the binding can later be looked up from the view, as
        // DataBindingUtil.getBinding does.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId,
            Object object, int fieldId) { return false; }

    /**
     * Accepts any variable id and value, stores nothing and returns true.
     */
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

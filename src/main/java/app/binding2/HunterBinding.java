/*
 * Binds a layout with a title text, a description text and a banner image under a ConstraintLayout
 * root, and passes that root to BaseLayoutBinding as rootLayout. Construction maps four view
 * slots, clears the root's layout tag, registers the binding on the root and requests a first
 * rebind. There are no data variables, so executeBindings only resets mDirtyFlags to 0.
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

public final class HunterBinding extends BaseLayoutBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.tvHunterTitle, 1);
        sViewsWithIds.put(R.id.tvHunterDesc, 2);
        sViewsWithIds.put(R.id.ivBanner, 3);
    }

    public HunterBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    // Receives the views mapped once so they can be handed to the super constructor.
    private HunterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root, found through its layout tag, so it reaches rootLayout without an
        // entry in sViewsWithIds; the three ids fill slots 1 to 3.
        super(bindingComponent, root, (ConstraintLayout) bindings[0]);
        ImageView ivBanner = (ImageView) bindings[3];
        TextView tvHunterDesc = (TextView) bindings[2];
        TextView tvHunterTitle = (TextView) bindings[1];

        // Clears the layout tag on the root through the field the super constructor just set,
        // which is why this must follow the super call.
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Sets mDirtyFlags to 1 and requests a rebind; hasPendingBindings reports true until
        // executeBindings writes 0.
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId,
            Object object, int fieldId) { return false; }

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

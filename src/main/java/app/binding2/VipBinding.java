/*
 * Binds a layout of a title and a tips text with no variables or observable fields. The
 * constructor maps three views, passes only the root to VipBaseBinding, and casts the two text
 * views only to check their types. It then clears the root ConstraintLayout's tag and registers
 * this binding on the root. The dirty flag marks a pending rebind, which executeBindings clears.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class VipBinding extends VipBaseBinding {
    // Maps view ids to their index in the bound views array.
    @Nullable
    public static final SparseIntArray idIndexMap;
    public long dirtyFlags;

    static {
        (idIndexMap = new SparseIntArray()).put(R.id.vip_title, 1);
        // Indices 1 and 2 must stay below the 3 passed to mapBindings.
        VipBinding.idIndexMap.put(R.id.vip_tips, 2);
    }

    public VipBinding( @NonNull final View root,
     @Nullable final DataBindingComponent bindingComponent) {
        // Three slots: index 0 is the root, 1 is vip_title and 2 is vip_tips.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, idIndexMap));
    }

    private VipBinding(final DataBindingComponent bindingComponent, final View root, final Object[] fiddleBindingChildren) {
        super(bindingComponent, root);
        // -1 marks everything as dirty until invalidateAll narrows it to 1.
        this.dirtyFlags = -1L;
        // Views without own fields, cast to check the layout's view types.
        final TextView vipTipsText = (TextView) fiddleBindingChildren[2];
        final TextView vipTitleText = (TextView) fiddleBindingChildren[1];
        ((ConstraintLayout) fiddleBindingChildren[0]).setTag((Object) null);
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean setVariable(final int variableId, @Nullable final Object value) {
        // Returns true for every id and keeps nothing, since no view reads a variable.
        return true;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings clears the flag.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Resetting the flag completes the rebind; nothing else is bound.
            this.dirtyFlags = 0L;
        }
    }
}

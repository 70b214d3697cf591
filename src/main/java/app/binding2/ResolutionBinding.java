/*
 * Binds a small layout with no variables or observable fields. The constructor maps four views and
 * passes the three at indices 1 to 3 straight to ResolutionBaseBinding in its parameter order. It
 * then clears the root LinearLayout's tag and records this binding on the root. The dirty flag
 * only shows that a rebind is pending.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class ResolutionBinding extends ResolutionBaseBinding {
    // Maps view ids to their index in the bound views array.
    @Nullable
    public static final SparseIntArray idIndexMap;
    public long dirtyFlags;

    static {
        (idIndexMap = new SparseIntArray()).put(R.id.ctResolution, 1);
        // Indices 1 to 3 must stay below the 4 passed to mapBindings.
        ResolutionBinding.idIndexMap.put(R.id.ivVipIcon, 2);
        ResolutionBinding.idIndexMap.put(R.id.tvVideoAd, 3);
    }

    public ResolutionBinding(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
        // Four slots: index 0 is the root LinearLayout and indices 1 to 3 come from idIndexMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, idIndexMap));
    }

    private ResolutionBinding(final DataBindingComponent bindingComponent, final View root, final Object[] fiddleBindingChildren) {
        // ctResolution, ivVipIcon and tvVideoAd go to resolutionText, vipIcon and videoAdText in
        // that order.
        super(bindingComponent, root, (CheckedTextView) fiddleBindingChildren[1], (ImageView) fiddleBindingChildren[2], (TextView) fiddleBindingChildren[3]);
        this.dirtyFlags = -1L;
        ((LinearLayout) fiddleBindingChildren[0]).setTag((Object) null);
        root.setTag(R.id.dataBinding, this);
        // Replaces -1 with 1 and schedules the first rebind.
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
        // Accepts any id and keeps nothing, since no view reads a variable.
        return true;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Only the pending flag is cleared; there is nothing to bind.
            this.dirtyFlags = 0L;
        }
    }
}

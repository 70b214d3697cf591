/*
 * Binding for a layout whose roots arrive as a View array; it maps a single FBIconImageView and
 * binds no variables or data. Its dirty flag lets the data binding framework see a pending rebind
 * after construction or invalidateAll, and executeBindings only clears it again.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.synerix.android.lib.recorder.ui.controller.floating.widget.FBIconImageView;

public final class FloatingIconBindingImpl extends IconImageBindingBase {
    /**
     * Bit 1 means a full rebind is pending; executeBindings resets the flags to 0 without touching
     * any view.
     */
    public long mDirtyFlags;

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

    public FloatingIconBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] views) {
        // mapBindings runs over all roots with one slot and no include or id tables, and the
        // private constructor casts slot 0 to the icon view.
        this(bindingComponent, views, mapBindings(bindingComponent, views, 1, null, null));
    }

    private FloatingIconBindingImpl(DataBindingComponent bindingComponent, View[] views, Object[] bindings) {
        super(bindingComponent, views[0], (FBIconImageView) bindings[0]);
        this.mDirtyFlags = -1L;
        this.iconView.setTag((Object) null);
        setRootTag(views);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
}

/*
 * Concrete binding over an array of root views that yields one ImageView, stored by
 * ImageOnlyLayoutBindingBase. No data is bound to it. The constructor clears tags, tags the roots
 * and calls invalidateAll. After that, mDirtyFlags moves only between 1 (pending) and 0
 * (executed).
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class PreviewImageBinding extends ImageOnlyLayoutBindingBase {

    /**
     * Starts at -1 with every bit set, and is overwritten with 1 during construction.
     */
    public long mDirtyFlags = -1L;

    public PreviewImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
        // Requests one slot with no includes and no id table; slot 0 must be an ImageView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    // bindings: the views mapped from the root views, by position
    private PreviewImageBinding(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        super(bindingComponent, root[0]
            , (ImageView) bindings[0]
            );
        // Removes the tag the view carried once it has been mapped; setRootTag then tags each
        // root.
        this.imageView.setTag(null);
        setRootTag(root);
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
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true for any id and any value, including null, without storing it.
        return variableSet;
    }
}

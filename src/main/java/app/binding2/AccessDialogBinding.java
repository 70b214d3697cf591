/*
 * Binds the access dialog layout. The public constructor first maps the inflated tree into an
 * array of views, and the private constructor then passes three of those views to
 * AccessDialogBaseBinding and tags the root with this binding. The layout has no variables and no
 * observable fields, so dirtyFlags only records whether a rebind was requested, and
 * executeBindings just clears it.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class AccessDialogBinding extends AccessDialogBaseBinding {
    // Maps view ids to their index in the bound views array.
    @Nullable
    public static final SparseIntArray idIndexMap = new SparseIntArray();
    /**
     * Pending-rebind bits, read and written only under this object's lock; any nonzero value makes
     * hasPendingBindings return true.
     */
    public long dirtyFlags;

    static {
        AccessDialogBinding.idIndexMap.put(R.id.ivClose, 1);
        AccessDialogBinding.idIndexMap.put(R.id.ivGuidePic, 2);
        AccessDialogBinding.idIndexMap.put(R.id.tvAccessStatement1, 3);
        AccessDialogBinding.idIndexMap.put(R.id.tvAccessStatement2, 4);
        AccessDialogBinding.idIndexMap.put(R.id.action_tv, 5);
    }

    public AccessDialogBinding(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
        // Six slots: index 0 is the root layout and indices 1 to 5 come from idIndexMap, so each
        // view's place in the array is its value in the map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, idIndexMap));
    }

    private AccessDialogBinding(final DataBindingComponent bindingComponent, final View root, final Object[] fiddleBindingChildren) {
        // Indices 1, 5 and 4 hold ivClose, action_tv and tvAccessStatement2, and they are passed
        // in the base constructor's order: closeIcon, actionText, statementTwoText.
        super(root, (ImageView) fiddleBindingChildren[1], (TextView) fiddleBindingChildren[5], (TextView) fiddleBindingChildren[4], bindingComponent);
        this.dirtyFlags = -1L;
        // Views without own fields, cast to check the layout's view types.
        final ImageView guidePicture = (ImageView) fiddleBindingChildren[2];
        final TextView statementOneText = (TextView) fiddleBindingChildren[3];
        ((ConstraintLayout) fiddleBindingChildren[0]).setTag((Object) null);
        // Stores this binding on the root under R.id.dataBinding so it can be retrieved from the
        // view later.
        root.setTag(R.id.dataBinding, this);
        // Replaces the initial -1 with 1 and schedules the first rebind.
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
        // Returns true for any id and ignores the value; no view here reads a variable.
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
            // Nothing in this layout depends on data, so a rebind only clears the pending flag.
            this.dirtyFlags = 0L;
        }
    }
}

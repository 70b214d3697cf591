/*
 * Binds a layout of two permission rows, each a container with a title and a description text, and
 * has no variables or observable fields. The constructor maps seven views, passes the two
 * containers to PermissionItemsBaseBinding, type-checks the four text views, clears the root's tag
 * and stores this binding on the root. The dirty flag only tracks a pending rebind, which
 * executeBindings clears without changing any view.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class PermissionItemsBinding extends PermissionItemsBaseBinding {
    // Maps view ids to their index in the bound views array.
    @Nullable
    public static final SparseIntArray idIndexMap = new SparseIntArray();
    public long dirtyFlags;

    public PermissionItemsBinding( @NonNull final View root,
     @Nullable final DataBindingComponent bindingComponent) {
        // Seven slots: index 0 is the root LinearLayout and indices 1 to 6 come from idIndexMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, idIndexMap));
    }

    private PermissionItemsBinding(final DataBindingComponent bindingComponent, final View root, final Object[] fiddleBindingChildren) {
        // Index 1 is clEnableFlowWinBox and index 4 is clEnableNotificationBox, matching the base
        // constructor's flowWinBox, notificationBox order.
        super(bindingComponent, root, (ConstraintLayout) fiddleBindingChildren[1], (ConstraintLayout) fiddleBindingChildren[4]);
        this.dirtyFlags = -1L;
        // Views without own fields, cast to check the layout's view types.
        final TextView floatWinText = (TextView) fiddleBindingChildren[3];
        final TextView floatWinDescText = (TextView) fiddleBindingChildren[2];
        final TextView notificationText = (TextView) fiddleBindingChildren[6];
        final TextView notificationDescText = (TextView) fiddleBindingChildren[5];
        ((LinearLayout) fiddleBindingChildren[0]).setTag((Object) null);
        root.setTag(R.id.dataBinding, this);
        // Turns the initial -1 into 1 and schedules the first rebind.
        this.invalidateAll();
    }

    static {
        // Each index must be unique and below the 7 given to mapBindings, or the views will not
        // fit in the array.
        PermissionItemsBinding.idIndexMap.put(R.id.clEnableFlowWinBox, 1);
        PermissionItemsBinding.idIndexMap.put(R.id.tvEnableFloatWinDesc, 2);
        PermissionItemsBinding.idIndexMap.put(R.id.tvEnableFloatWin, 3);
        PermissionItemsBinding.idIndexMap.put(R.id.clEnableNotificationBox, 4);
        PermissionItemsBinding.idIndexMap.put(R.id.tvEnableNotificationDesc, 5);
        PermissionItemsBinding.idIndexMap.put(R.id.tvEnableNotification, 6);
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
        // Always reports success and stores nothing, since no view uses a variable.
        return true;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings resets the flag.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // With nothing to bind, resetting the flag completes the rebind.
            this.dirtyFlags = 0L;
        }
    }
}

/*
 * Binds a layout of five text views with no variables or observable fields. The constructor maps
 * six views, passes the one at index 5 to PrivacyBaseBinding as privacyOption, and casts the other
 * four only to check their types. It then clears the root's tag and registers this binding on the
 * root. executeBindings just clears the pending flag that invalidateAll set.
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

public final class PrivacyBinding extends PrivacyBaseBinding {
    // Maps view ids to their index in the bound views array.
    @Nullable
    public static final SparseIntArray idIndexMap;
    public long dirtyFlags;

    public PrivacyBinding( @NonNull final View root,
     @Nullable final DataBindingComponent bindingComponent) {
        // Six slots: index 0 is the root ConstraintLayout and indices 1 to 5 come from idIndexMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, idIndexMap));
    }

    private PrivacyBinding(final DataBindingComponent bindingComponent, final View root, final Object[] fiddleBindingChildren) {
        // Index 5 is tvPrivacyOption, the only view the base keeps a field for.
        super(bindingComponent, root, (TextView) fiddleBindingChildren[5]);
        this.dirtyFlags = -1L;
        // Views without own fields, cast to check the layout's view types.
        final TextView dataOfficerText = (TextView) fiddleBindingChildren[3];
        final TextView privacyText = (TextView) fiddleBindingChildren[2];
        final TextView reportText = (TextView) fiddleBindingChildren[4];
        final TextView termsText = (TextView) fiddleBindingChildren[1];
        ((ConstraintLayout) fiddleBindingChildren[0]).setTag((Object) null);
        root.setTag(R.id.dataBinding, this);
        // Sets the flags to 1 and asks for the first rebind.
        this.invalidateAll();
    }

    static {
        (idIndexMap = new SparseIntArray()).put(R.id.terms, 1);
        // Class initialisation fills this map before the first constructor call reads it.
        PrivacyBinding.idIndexMap.put(R.id.privacy, 2);
        PrivacyBinding.idIndexMap.put(R.id.data_officer, 3);
        PrivacyBinding.idIndexMap.put(R.id.report, 4);
        PrivacyBinding.idIndexMap.put(R.id.tvPrivacyOption, 5);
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
        // Returns true for every id and stores no value, because no view here depends on one.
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
            // Resetting the flag is the entire rebind; no view is updated.
            this.dirtyFlags = 0L;
        }
    }
}

/*
 * Binds the save screen's layout and shows the status text of a SaveViewModel in statusText. Dirty
 * bits record what changed: 0x1 means the observed status LiveData changed, 0x2 means a new view
 * model was set, and 0x4 means a full invalidate. setViewModel, onFieldChange and invalidateAll
 * set these bits and ask for a rebind. executeBindings then takes and clears them under the lock,
 * refreshes the text, and passes the pass on to the view stub's binding once that binding exists.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.MutableLiveData;

import com.synerix.android.lib.media.editor.save.SaveViewModel;
import com.synerix.android.lib.media.editor.widget.CircleProgressBar;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class ActivitySaveBinding extends ViewDataBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps each layout id to its slot in the array that mapBindings fills. Slot 0 is the root
        // view, so the slots for these ids start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.progress_bar, 2);
        sViewsWithIds.put(R.id.text_view, 3);
        sViewsWithIds.put(R.id.view_stub, 4);
        sViewsWithIds.put(R.id.status_text, 5);
    }

    @NonNull
    public final Toolbar toolBar;

    @NonNull
    public final CircleProgressBar progressBar;

    @NonNull
    public final TextView textView;

    @NonNull
    public final ViewStubProxy viewStub;

    @NonNull
    public final TextView statusText;

    @Nullable
    protected SaveViewModel mViewModel;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4.
     */
    public long mDirtyFlags = -1L;

    public ActivitySaveBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // The 6 is the slot count: the root plus the five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    // bindings: the views mapped from the layout, indexed as in sViewsWithIds
    private ActivitySaveBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields. That field is the status LiveData,
        // registered in slot 0.
        super(root, 1, bindingComponent);
        this.toolBar = (Toolbar) bindings[1];
        this.progressBar = (CircleProgressBar) bindings[2];
        this.textView = (TextView) bindings[3];
        this.viewStub = new ViewStubProxy((ViewStub) bindings[4]);
        this.statusText = (TextView) bindings[5];
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Links the stub to this binding, so that after it is inflated its own binding can be
        // reached through getBinding.
        this.viewStub.setContainingBinding(this);
        // Stores this binding on the root view so it can be found again from the view.
        root.setTag(R.id.dataBinding, this);
        // Sets the full-invalidate bit, so the first pass binds everything.
        invalidateAll();
    }

    @Nullable
    public SaveViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable SaveViewModel viewModel) {
        // The field is stored before the bit is set, so a pass that sees the bit also sees the new
        // model.
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bits are ORed in, so changes that are still pending are not lost.
            mDirtyFlags |= 0x2L;
        }
        // 17 is the variable id for the view model, the same id that setVariable accepts.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false and is ignored, which tells the caller this layout has no
        // such variable.
        if (17 == variableId) {
            setViewModel((SaveViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any change it reports marks the status text dirty.
        // Returning true asks for a rebind.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared together under the lock. A change that arrives during
            // binding therefore sets a bit again and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // 0x7 covers all three bits. For example, after setViewModel the flags are 0x2, 0x2 & 0x7
        // is not zero, and the text is refreshed.
        if ((dirtyFlags & 0x7L) != 0L) {
            MutableLiveData<String> status = mViewModel != null ? mViewModel.getStatusText() : null;
            // Points slot 0 at the current model's LiveData. When the model is replaced, the old
            // LiveData is no longer the one observed.
            updateLiveDataRegistration(0, status);
            // A null model or a null value gives setText(null), which leaves the TextView empty.
            statusText.setText(status != null ? status.getValue() : null);
        }
        // The stub has a binding only after it has been inflated; until then this step is skipped.
        ViewDataBinding stubBinding = viewStub.getBinding();
        if (stubBinding != null) {
            executeBindingsOn(stubBinding);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Own pending changes are checked first; the stub's binding is consulted only if there
            // are none.
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        ViewDataBinding stubBinding = viewStub.getBinding();
        return stubBinding != null && stubBinding.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any earlier bits are replaced by the full-invalidate
            // bit.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
}

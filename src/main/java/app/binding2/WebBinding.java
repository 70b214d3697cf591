/*
 * Binds a layout holding a WebView and a loading view under a ConstraintLayout root, and hands
 * both views to ActivityWebBinding's constructor. Construction maps three slots, clears the root's
 * layout tag, registers the binding on the root and requests a first rebind. There are no data
 * variables, so executeBindings only resets mDirtyFlags to 0.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.lib.media.editor.widget.VidmaLoadingView;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class WebBinding extends ActivityWebBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.wvWeb, 1);
        sViewsWithIds.put(R.id.loadingView, 2);
    }

    public WebBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    // Receives the views mapped once so they can be handed to the super constructor.
    private WebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments go loading view (slot 2) then web view (slot 1), the reverse of slot
        // order; swapping them would fail with ClassCastException.
        super(bindingComponent, root, (VidmaLoadingView) bindings[2], (WebView) bindings[1]);

        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId,
            Object object, int fieldId) { return false; }

    @Override
    public final boolean setVariable(int vId, @Nullable Object var) { return true; }

    /**
     * Nothing is bound, so a rebind only clears the flags; hasPendingBindings is true between
     * construction and this call.
     */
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

/*
 * Binds a video size list layout with a ConstraintLayout root to a VideoGlanceViewModel and turns
 * a tap on the icon in slot 1 into a close action. One RowClickListener with id 1 is built in the
 * constructor and attached in executeBindings when bit 0x2 is set. onItemClick ignores the id it
 * receives and, when a model is set, calls the static onCloseBtnClicked. setModel only stores the
 * model and raises bit 0x1.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class VideoSizeListBindingImpl extends VideoListBinding implements overlay.RowClickListener.ClickCallback {

    @androidx.annotation.Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // These ids fill slots 2 to 5. Slot 1 is a tagged view and slot 0 is the root, hence six
        // slots.
        sViewsWithIds.put(R.id.videoSizeTv, 2);
        sViewsWithIds.put(R.id.ivClose, 3);
        sViewsWithIds.put(R.id.videoRecyclerView, 4);
        sViewsWithIds.put(R.id.bottomSpace, 5);
    }

    // listeners
    @androidx.annotation.Nullable
    public final overlay.RowClickListener mCallbackClose;

    public VideoSizeListBindingImpl(@androidx.annotation.NonNull View root, @androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        this(root, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private VideoSizeListBindingImpl(View root, androidx.databinding.DataBindingComponent bindingComponent, Object[] bindings) {
        // Slot 1 becomes ivAdd, slot 4 becomes the recycler view, and slot 2 (the videoSizeTv
        // text) becomes tvEmpty.
        super(bindingComponent, root
            , (android.widget.ImageView) bindings[1], (androidx.recyclerview.widget.RecyclerView) bindings[4], (android.widget.TextView) bindings[2]);
        // these views have no field; the casts only check the layout
        Space bottomSpace = (Space) bindings[5];
        ImageView closeView = (ImageView) bindings[3];
        this.ivAdd.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Built before invalidateAll so the first rebind has a listener to attach.
        mCallbackClose = new overlay.RowClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Id 17 is the only variable this binding knows. Other ids return false without side
        // effects.
        if (17 == variableId) {
            setModel((com.synerix.android.lib.recorder.ui.glance.VideoGlanceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x2 comes only from invalidateAll, so the icon's listener is set on the first rebind
        // and whenever all bindings are invalidated.
        if ((dirtyFlags & 0x2L) != 0) {
            this.ivAdd.setOnClickListener(mCallbackClose);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void setModel(@androidx.annotation.Nullable com.synerix.android.lib.recorder.ui.glance.VideoGlanceViewModel Model) {
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }

    @Override
    public final void onItemClick(int position, android.view.View view) {
        // The instance is only tested for null. The call itself is static, so any non-null model
        // gives the same result.
        com.synerix.android.lib.recorder.ui.glance.VideoGlanceViewModel model = this.model;
        // model != null
        boolean modelJavaLangObjectNull = false;



        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {


            com.synerix.android.lib.recorder.ui.glance.VideoGlanceViewModel.onCloseBtnClicked(view);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}

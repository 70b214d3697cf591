/*
 * Binds a video glance layout with a ConstraintLayout root to a VideoGlanceViewModel and routes
 * taps on its icons and tip card to that model. Four RowClickListener objects are built once with
 * ids 1 to 4. executeBindings attaches them to views when bit 0x2 is dirty, and onItemClick later
 * receives the same ids and calls the matching model method. setModel only stores the model and
 * raises bit 0x1, so listeners are not reattached; each click reads the current model at the
 * moment of the tap.
 */
package app.binding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class VideoGlanceContentBindingImpl extends VideoGlanceLayoutBinding implements overlay.RowClickListener.ClickCallback {

    @androidx.annotation.Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // These ids map to slots 5 to 12. Slots 1 to 4 are not listed here; they come from views
        // tagged in the layout, which is why those views have their tags cleared below.
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.tipCardView, 6);
        sViewsWithIds.put(R.id.tvTips, 7);
        sViewsWithIds.put(R.id.contentSpace, 8);
        sViewsWithIds.put(R.id.videoView, 9);
        sViewsWithIds.put(R.id.tvTitle, 10);
        sViewsWithIds.put(R.id.extraLayout, 11);
        sViewsWithIds.put(R.id.space2, 12);
    }

    // listeners
    @androidx.annotation.Nullable
    public final overlay.RowClickListener mCallbackEdit;
    @androidx.annotation.Nullable
    public final overlay.RowClickListener mCallbackPlay;
    @androidx.annotation.Nullable
    public final overlay.RowClickListener mCallbackRetry;
    @androidx.annotation.Nullable
    public final overlay.RowClickListener mCallbackDelete;

    public VideoGlanceContentBindingImpl(@androidx.annotation.NonNull View root, @androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // Thirteen slots: the root at 0, the tagged views at 1 to 4 and the ids at 5 to 12.
        this(root, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private VideoGlanceContentBindingImpl(View root, androidx.databinding.DataBindingComponent bindingComponent, Object[] bindings) {
        // Slots are passed in the base parameter order: 11 as cardVideo, 4 as ivDelete, 3 as
        // ivShare, 2 as ivPlay, 1 as cardTip, 6 as cardExtra, 5 as toolbar, 7 as tvTitle, 0 as
        // containerLayout and 9 as videoView.
        super(bindingComponent, root
            , (androidx.cardview.widget.CardView) bindings[11], (android.widget.ImageView) bindings[4], (android.widget.ImageView) bindings[3], (android.widget.ImageView) bindings[2], (androidx.cardview.widget.CardView) bindings[1], (androidx.cardview.widget.CardView) bindings[6], (androidx.appcompat.widget.Toolbar) bindings[5], (android.widget.TextView) bindings[7], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (android.widget.VideoView) bindings[9]);
        // these views have no field; the casts only check the layout
        Space contentSpace = (Space) bindings[8];
        Space bottomSpace = (Space) bindings[12];
        TextView titleView = (TextView) bindings[10];
        this.ivDelete.setTag(null);
        this.ivPlay.setTag(null);
        this.ivShare.setTag(null);
        this.containerLayout.setTag(null);
        this.cardTip.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // The listeners are created after the tags are cleared and before invalidateAll, so they
        // exist when the first rebind attaches them.
        mCallbackEdit = new overlay.RowClickListener(this, 3);
        mCallbackPlay = new overlay.RowClickListener(this, 1);
        mCallbackRetry = new overlay.RowClickListener(this, 2);
        mCallbackDelete = new overlay.RowClickListener(this, 4);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Only id 17 is accepted, and setModel raises that same id. Any other id is left unset and
        // reported as false. Passing null with id 17 still clears the model.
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
        // Reading and clearing the flags under the lock keeps a bit set by setModel on another
        // thread from slipping in between the read and the reset.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 0x2, which comes from invalidateAll, attaches listeners. Share goes to the edit
        // callback (id 3), play to the retry callback (id 2), delete to the delete callback (id 4)
        // and the tip card to the play callback (id 1).
        if ((dirtyFlags & 0x2L) != 0) {
            this.ivShare.setOnClickListener(mCallbackEdit);
            this.ivPlay.setOnClickListener(mCallbackRetry);
            this.ivDelete.setOnClickListener(mCallbackDelete);
            this.cardTip.setOnClickListener(mCallbackPlay);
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
        this.viewModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }

    @Override
    public final void onItemClick(int position, android.view.View view) {
        // Id 3 calls onEditBtnClicked, ids 1 and 2 both call onPlayBtnClicked, and id 4 calls
        // onDeleteBtnClicked. If no model is set, or the id is anything else, the tap does
        // nothing.
        if (position == 3) {

            com.synerix.android.lib.recorder.ui.glance.VideoGlanceViewModel model = viewModel;
            // model != null
            boolean modelJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                model.onEditBtnClicked(view);
            }
        }
        else if (position == 1) {

            com.synerix.android.lib.recorder.ui.glance.VideoGlanceViewModel model = viewModel;
            // model != null
            boolean modelJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                model.onPlayBtnClicked(view);
            }
        }
        else if (position == 2) {

            com.synerix.android.lib.recorder.ui.glance.VideoGlanceViewModel model = viewModel;
            // model != null
            boolean modelJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                model.onPlayBtnClicked(view);
            }
        }
        else if (position == 4) {

            com.synerix.android.lib.recorder.ui.glance.VideoGlanceViewModel model = viewModel;
            // model != null
            boolean modelJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                model.onDeleteBtnClicked(view);
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Video glance binding for a layout that also has a video info view. It maps ten slots, exposes
 * the root ConstraintLayout as rootLayout and the videoInfoView as videoGlanceContainer. The
 * image's click goes through a RowClickListener to VideoGlanceViewModel.onCloseBtnClicked. Setting
 * the view model only records a dirty bit; the listener is attached when executeBindings sees the
 * invalidateAll bit.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.synerix.android.lib.recorder.ui.glance.VideoGlanceViewModel;

import overlay.RowClickListener;
import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class GlanceVideoInfoBindingImpl extends GlanceVideoBaseBinding implements RowClickListener.ClickCallback {
    /**
     * Built once in the constructor with this binding as ClickCallback and id 1; the same instance
     * is attached on each full rebind.
     */
    @Nullable
    public final RowClickListener mCallback20;
    /**
     * Bit 1: view model set; bit 2: invalidateAll.
     */
    public long mDirtyFlags;
    public static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Ids fill slots 2 to 9, while slot 0 (root) and slot 1 (image) are mapped without the
        // table, so mapBindings gets 10 slots; topSpace, contentSpace and space2 are mapped but
        // kept in no field.
        sparseIntArray.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.topSpace, 3);
        sViewsWithIds.put(R.id.contentSpace, 4);
        sViewsWithIds.put(R.id.videoInfoView, 5);
        sViewsWithIds.put(R.id.videoSizeTv, 6);
        sViewsWithIds.put(R.id.videoRecyclerView, 7);
        sViewsWithIds.put(R.id.extraLayout, 8);
        sViewsWithIds.put(R.id.space2, 9);
    }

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
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    public GlanceVideoInfoBindingImpl(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        this(view, bindingComponent, mapBindings(bindingComponent, view, 10, null, sViewsWithIds));
    }

    private GlanceVideoInfoBindingImpl(View view, DataBindingComponent bindingComponent, Object[] bindings) {
        // Arguments do not follow slot order: cardView is slot 8 (extraLayout), rootLayout the
        // root at slot 0, videoGlanceContainer slot 5 (videoInfoView), the recycler slot 7 and the
        // size text slot 6.
        super(bindingComponent, view, (CardView) bindings[8], (ImageView) bindings[1], (Toolbar) bindings[2], (ConstraintLayout) bindings[0], (View) bindings[5], (RecyclerView) bindings[7], (TextView) bindings[6]);
        this.mDirtyFlags = -1L;
        this.imageView.setTag((Object) null);
        this.rootLayout.setTag((Object) null);
        view.setTag(R.id.dataBinding, this);
        // Must exist before invalidateAll, since the first executeBindings attaches it.
        this.mCallback20 = new RowClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        if (17 != i) {
            return false;
        }
        setViewModel((VideoGlanceViewModel) obj);
        return true;
    }

    @Override
    public void setViewModel(@Nullable VideoGlanceViewModel videoGlanceViewModel) {
        this.mViewModel = videoGlanceViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }

    @Override
    public void onItemClick(int i, View view) {
        VideoGlanceViewModel videoGlanceViewModel = this.mViewModel;
        // A click while no model is set is ignored.
        if (videoGlanceViewModel != null) {
            VideoGlanceViewModel.onCloseBtnClicked(view);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Bit 1 alone changes nothing in the views; only the invalidateAll bit attaches the
        // listener.
        if ((dirtyFlags & 2) != 0) {
            this.imageView.setOnClickListener(this.mCallback20);
        }
    }
}

/*
 * Binds a VideoGlanceViewModel to a video glance layout where the only bound behaviour is the
 * image's click listener. That listener is a RowClickListener holding this binding as its
 * ClickCallback, and onItemClick forwards the click to VideoGlanceViewModel.onCloseBtnClicked when
 * a model is set. executeBindings attaches the listener only when the invalidateAll bit is set, so
 * setting the model alone leaves the views untouched.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class GlanceVideoBindingImpl extends GlanceVideoBaseBinding implements RowClickListener.ClickCallback {
    /**
     * Built once in the constructor with this binding as callback and id 1, so each full rebind
     * attaches the same instance.
     */
    @Nullable
    public final RowClickListener mCallback19;
    /**
     * Bit 1: view model set; bit 2: invalidateAll.
     */
    public long mDirtyFlags;
    public static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Ids fill slots 2 to 6; slot 0, the root LinearLayout, and slot 1, the image, are mapped
        // without this table, giving 7 slots.
        sparseIntArray.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.video_glance_container, 3);
        sViewsWithIds.put(R.id.videoSizeTv, 4);
        sViewsWithIds.put(R.id.videoRecyclerView, 5);
        sViewsWithIds.put(R.id.extraLayout, 6);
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

    public GlanceVideoBindingImpl(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        this(view, bindingComponent, mapBindings(bindingComponent, view, 7, null, sViewsWithIds));
    }

    private GlanceVideoBindingImpl(View view, DataBindingComponent bindingComponent, Object[] bindings) {
        // Slot 3, the view with id video_glance_container, becomes rootLayout as a
        // ConstraintLayout, videoGlanceContainer gets null, and slot 6 (extraLayout) is the
        // CardView.
        super(bindingComponent, view, (CardView) bindings[6], (ImageView) bindings[1], (Toolbar) bindings[2], (ConstraintLayout) bindings[3], (View) null, (RecyclerView) bindings[5], (TextView) bindings[4]);
        this.mDirtyFlags = -1L;
        this.imageView.setTag((Object) null);
        ((LinearLayout) bindings[0]).setTag((Object) null);
        view.setTag(R.id.dataBinding, this);
        // Created before invalidateAll so that the listener exists when the first executeBindings
        // attaches it.
        this.mCallback19 = new RowClickListener(this, 1);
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
        // With no model the click is dropped; the model is only null-checked, because the called
        // handler is static and receives the clicked view.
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
        // Only bit 2 reattaches the listener; bit 1 from setViewModel is cleared here with no view
        // change.
        if ((dirtyFlags & 2) != 0) {
            this.imageView.setOnClickListener(this.mCallback19);
        }
    }
}

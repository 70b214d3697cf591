/*
 * Binding for a video player layout that maps twelve views by id into final fields: video area and
 * view, overlay, play icon, controls, seek bar and time texts. It binds no variables. setVariable
 * accepts any id, onFieldChange ignores changes, and executeBindings only clears the dirty flags.
 * Pending state therefore exists only between invalidateAll and the next bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class RecorderVideoViewBinding extends ViewDataBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 12 hold one view id each, and the root takes slot 0, so mapBindings is given
        // 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_area, 1);
        sViewsWithIds.put(R.id.video_container, 2);
        sViewsWithIds.put(R.id.video_view, 3);
        sViewsWithIds.put(R.id.overlay_view, 4);
        sViewsWithIds.put(R.id.overlay_action, 5);
        sViewsWithIds.put(R.id.play_icon, 6);
        sViewsWithIds.put(R.id.control_background, 7);
        sViewsWithIds.put(R.id.control_container, 8);
        sViewsWithIds.put(R.id.seek_bar, 9);
        sViewsWithIds.put(R.id.duration_text, 10);
        sViewsWithIds.put(R.id.mute_hint, 11);
        sViewsWithIds.put(R.id.current_time_text, 12);
    }

    @NonNull
    public final View videoArea;

    @NonNull
    public final FrameLayout videoContainer;

    @NonNull
    public final VideoView videoView;

    @NonNull
    public final View overlayView;

    @NonNull
    public final TextView overlayAction;

    @NonNull
    public final ImageView playIcon;

    @NonNull
    public final View controlBackground;

    @NonNull
    public final LinearLayout controlContainer;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView muteHint;

    @NonNull
    public final TextView currentTimeText;

    /**
     * Bit 0x1, set by invalidateAll, is the only flag used. The -1 start is overwritten in the
     * constructor.
     */
    public long mDirtyFlags = -1L;

    public RecorderVideoViewBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    // bindings: the views mapped from the layout, indexed as in sViewsWithIds
    private RecorderVideoViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(root, 0, bindingComponent);
        this.videoArea = (View) bindings[1];
        this.videoContainer = (FrameLayout) bindings[2];
        this.videoView = (VideoView) bindings[3];
        this.overlayView = (View) bindings[4];
        this.overlayAction = (TextView) bindings[5];
        this.playIcon = (ImageView) bindings[6];
        this.controlBackground = (View) bindings[7];
        this.controlContainer = (LinearLayout) bindings[8];
        this.seekBar = (SeekBar) bindings[9];
        this.durationText = (TextView) bindings[10];
        this.muteHint = (TextView) bindings[11];
        this.currentTimeText = (TextView) bindings[12];
        ((FrameLayout) bindings[0]).setTag(null);
        // The root in slot 0 must be a FrameLayout, or the cast above throws ClassCastException.
        // Tagging the root with this binding lets it be found from the view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing the value, so no variable marks views dirty.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // There is nothing to apply. Clearing the flags makes hasPendingBindings return false
        // until the next invalidateAll.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Sets bit 0x1 rather than adding it, then asks the framework to schedule
            // executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}

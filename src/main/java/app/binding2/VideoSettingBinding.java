/*
 * Binds a video settings layout to a VideoSettingViewModel, so that four text views follow the
 * model's resolution, quality, frame-rate and file-size LiveData strings. A new model, a LiveData
 * change or invalidateAll each sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * then takes and clears the bits, re-registers only the affected LiveData slots and writes only
 * the affected labels. With a null model every label is given null.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.synerix.android.screen.recorder.ui.settings.VideoSettingViewModel;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class VideoSettingBinding extends ViewDataBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 4 belong to the four views found by id. The text views read from slots 5 to 8
        // are not in this table, and slot 0 is the root, which gives the 9 entries passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hd, 1);
        sViewsWithIds.put(R.id.hq, 2);
        sViewsWithIds.put(R.id.fps, 3);
        sViewsWithIds.put(R.id.ivPreview, 4);
    }

    @NonNull
    public final LinearLayout hd;

    @NonNull
    public final LinearLayout hq;

    @NonNull
    public final LinearLayout fps;

    @NonNull
    public final ImageView previewImage;

    @NonNull
    public final TextView resolutionText;

    @NonNull
    public final TextView qualityText;

    @NonNull
    public final TextView fpsText;

    @NonNull
    public final TextView fileSizeText;

    @Nullable
    protected VideoSettingViewModel mViewModel;

    /**
     * Bits 0 to 3 mark a changed LiveData in slots 0 to 3, 0x10 marks a new view model and 0x20 a
     * full invalidate. The constructor's invalidateAll replaces the -1 start.
     */
    public long mDirtyFlags = -1L;

    public VideoSettingBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    // bindings: the views mapped from the layout, indexed as in sViewsWithIds and the binding_N tags
    private VideoSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(root, 4, bindingComponent);
        this.hd = (LinearLayout) bindings[1];
        this.hq = (LinearLayout) bindings[2];
        this.fps = (LinearLayout) bindings[3];
        this.previewImage = (ImageView) bindings[4];
        this.resolutionText = (TextView) bindings[5];
        this.qualityText = (TextView) bindings[6];
        this.fpsText = (TextView) bindings[7];
        this.fileSizeText = (TextView) bindings[8];
        ((LinearLayout) bindings[0]).setTag(null);
        this.resolutionText.setTag(null);
        this.qualityText.setTag(null);
        this.fpsText.setTag(null);
        this.fileSizeText.setTag(null);
        // Tagging the root with R.id.dataBinding lets this binding be found again from its view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Nullable
    public VideoSettingViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * The model is stored before the flag and rebind so that the next executeBindings reads it.
     * 0x10 is in all four masks, so a new model re-registers and rewrites every label.
     */
    public void setViewModel(@Nullable VideoSettingViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 17 is accepted. Any other id returns false and changes nothing.
        if (17 == variableId) {
            setViewModel((VideoSettingViewModel) variable);
            return true;
        }
        return false;
    }

    // local fields 0..3: the resolution, quality, fps and file size labels of the view model
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slots 0 to 3 with fieldId 0 count, and the bit is 1 shifted by the slot. For
        // example, slot 2 gives 0x4, which matches only the 0x34 mask, so only the frame-rate
        // label is read and rewritten.
        if (localFieldId < 0 || localFieldId > 3 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // The flags are taken and cleared under the lock, so a change arriving during the bind
        // sets fresh bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        VideoSettingViewModel viewModel = mViewModel;
        String resolutionLabel = null;
        String qualityLabel = null;
        String fpsLabel = null;
        String fileSize = null;
        // 0x31 combines slot 0's bit, 0x10 for a new model and 0x20 for invalidateAll. The other
        // three masks differ only in the slot bit: 0x2, 0x4 and 0x8.
        if ((dirtyFlags & 0x31L) != 0) {
            MutableLiveData<String> liveData = viewModel != null ? viewModel.getResolutionLabel() : null;
            // Switches slot 0's observer to this LiveData, or drops the old one when it is null,
            // so later changes reach onFieldChange with localFieldId 0.
            updateLiveDataRegistration(0, liveData);
            resolutionLabel = liveData != null ? liveData.getValue() : null;
        }
        if ((dirtyFlags & 0x32L) != 0) {
            MutableLiveData<String> liveData = viewModel != null ? viewModel.getQualityLabel() : null;
            updateLiveDataRegistration(1, liveData);
            qualityLabel = liveData != null ? liveData.getValue() : null;
        }
        if ((dirtyFlags & 0x34L) != 0) {
            MutableLiveData<String> liveData = viewModel != null ? viewModel.getFpsLabel() : null;
            updateLiveDataRegistration(2, liveData);
            fpsLabel = liveData != null ? liveData.getValue() : null;
        }
        if ((dirtyFlags & 0x38L) != 0) {
            MutableLiveData<String> liveData = viewModel != null ? viewModel.getFileSizeText() : null;
            updateLiveDataRegistration(3, liveData);
            fileSize = liveData != null ? liveData.getValue() : null;
        }
        // Each write runs under the same mask as its read, so a label whose inputs did not change
        // keeps its text.
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.resolutionText, resolutionLabel);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.qualityText, qualityLabel);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.fpsText, fpsLabel);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.fileSizeText, fileSize);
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
            // Replaces the pending bits rather than adding to them. 0x20 is in every mask, so the
            // next pass rebinds everything anyway.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
}

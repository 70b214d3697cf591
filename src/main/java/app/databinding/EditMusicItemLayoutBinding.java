/*
 * Binds one music row: name text, duration text and a check icon. A click on the row selects its
 * MusicData in a BGMListViewModel and writes the row's position into the model's progress
 * LiveData. Five variables each set a bit and request a rebind, and executeBindings updates only
 * the views whose inputs changed. The model and position bits appear in no mask, because those two
 * are read only at click time.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.synerix.android.lib.media.editor.model.BGMListViewModel;
import com.synerix.android.screen.recorder.util.ViewBindsKt;

import music.MusicData;
import overlay.RowClickListener;
import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class EditMusicItemLayoutBinding extends ViewDataBinding implements RowClickListener.ClickCallback {
    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final ImageView checkIcon;

    @Nullable
    public BGMListViewModel viewModel;

    @Nullable
    public MusicData item;

    @Nullable
    public String name;

    @Nullable
    public Integer position;

    @Nullable
    public Boolean isChecked;

    @Nullable
    public final RowClickListener mCallback1;

    /**
     * Bits: 0x1 view model, 0x2 item, 0x4 name, 0x8 position, 0x10 isChecked, 0x20 invalidateAll.
     * The constructor replaces the -1 start.
     */
    public long mDirtyFlags = -1L;

    public EditMusicItemLayoutBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    // bindings: the views mapped from the layout by their binding_N tags
    private EditMusicItemLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(root, 0, bindingComponent);
        this.nameText = (TextView) bindings[1];
        this.durationText = (TextView) bindings[2];
        this.checkIcon = (ImageView) bindings[3];
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.nameText.setTag(null);
        this.durationText.setTag(null);
        this.checkIcon.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // This binding is the listener's callback, with source id 1. It is created before
        // invalidateAll so that the first bind can attach it.
        this.mCallback1 = new RowClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        long flag;
        // An unknown id returns false before any flag is touched, so it causes no rebind.
        switch (variableId) {
            case 3:
                this.viewModel = (BGMListViewModel) variable;
                flag = 0x1L;
                break;
            case 8:
                this.item = (MusicData) variable;
                flag = 0x2L;
                break;
            case 9:
                this.name = (String) variable;
                flag = 0x4L;
                break;
            case 10:
                this.position = (Integer) variable;
                flag = 0x8L;
                break;
            case 12:
                this.isChecked = (Boolean) variable;
                flag = 0x10L;
                break;
            default:
                return false;
        }
        synchronized (this) {
            mDirtyFlags |= flag;
        }
        notifyPropertyChanged(variableId);
        requestRebind();
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void onItemClick(int sourceId, View view) {
        BGMListViewModel viewModel = this.viewModel;
        MusicData item = this.item;
        Integer position = this.position;
        if (viewModel != null && item != null && position != null) {
            viewModel.setSelectedMusic(item);
            viewModel.getProgress().setValue(position);
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        MusicData item = this.item;
        // A null isChecked unboxes to false, which hides the icon.
        boolean checked = safeUnbox(this.isChecked);
        // 0x20 is set only by invalidateAll, so the click listener is attached on the first bind
        // and after later invalidations, never on a variable change.
        if ((dirtyFlags & 0x20L) != 0) {
            getRoot().setOnClickListener(mCallback1);
        }
        // 0x24 is name 0x4 or invalidate. For example, setting only the name rebinds nameText
        // alone.
        if ((dirtyFlags & 0x24L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, this.name);
        }
        // Needs a non-null item. Setting the item to null leaves the old duration on screen.
        if ((dirtyFlags & 0x22L) != 0 && item != null) {
            ViewBindsKt.setDurationText(this.durationText, item.getDuration());
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // INVISIBLE keeps the icon's space, so the row layout does not shift when the checked
            // state changes.
            this.checkIcon.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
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
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
}

/*
 * Connects a root row, a settings icon and a hide button to the MainViewModel in the inherited
 * viewModel field. setVariable takes the model under id 16 and sets dirty bit 0x1. invalidateAll
 * sets bit 0x2, and executeBindings installs the three RowClickListener objects only when that bit
 * is present. Each listener carries this callback and a number, and onItemClick maps the number to
 * a view-model call, skipping it when no model is set.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.synerix.android.screen.recorder.ui.main.MainViewModel;

import overlay.RowClickListener;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class AudioSourceBinding extends ViewModelBinding implements RowClickListener.ClickCallback {
    // Maps view ids to their index in the bound views array.
    @Nullable
    public static final SparseIntArray idIndexMap = new SparseIntArray();
    @Nullable
    public final RowClickListener first;
    public long dirtyFlags;
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final Button hideButton;
    @NonNull
    public final ImageView settingIcon;
    @Nullable
    public final RowClickListener third;
    @Nullable
    public final RowClickListener two;

    @Override
    public final boolean setVariable(final int fieldId, final @Nullable Object data) {
        // Variable id 16 is the only one accepted; any other id returns false and nothing changes.
        if (16 != fieldId) {
            return false;
        }
        this.viewModel = (MainViewModel) data;
        synchronized (this) {
            // OR keeps any pending 0x2 bit, so an invalidation requested earlier still reattaches
            // the listeners.
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(16);
        this.requestRebind();
        return true;
    }

    public AudioSourceBinding(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
        // Nine slots: index 0 is the root, 1 is the settings icon, 2 is the hide button, and 3 to
        // 8 come from idIndexMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, idIndexMap));
    }

    private AudioSourceBinding(final DataBindingComponent bindingComponent, final View root, final Object[] fiddleBindingChildren) {
        super(bindingComponent, root);
        this.dirtyFlags = -1L;
        // Views without own fields, cast to check the layout's view types.
        final ImageView audioIcon = (ImageView) fiddleBindingChildren[6];
        final RelativeLayout audioLayout = (RelativeLayout) fiddleBindingChildren[5];
        final ImageView arrowIcon = (ImageView) fiddleBindingChildren[3];
        final TextView settingText = (TextView) fiddleBindingChildren[4];
        final TextView titleText = (TextView) fiddleBindingChildren[7];
        final TextView audioSourceText = (TextView) fiddleBindingChildren[8];
        this.root = (RelativeLayout) fiddleBindingChildren[0];
        this.root.setTag((Object) null);
        this.settingIcon = (ImageView) fiddleBindingChildren[1];
        this.settingIcon.setTag((Object) null);
        this.hideButton = (Button) fiddleBindingChildren[2];
        this.hideButton.setTag((Object) null);
        root.setTag(R.id.dataBinding, this);
        // first carries 2, third 3 and two 1. executeBindings puts them on the settings icon, the
        // hide button and the root, so those views report 2, 3 and 1.
        this.first = new RowClickListener(this, 2);
        this.third = new RowClickListener(this, 3);
        this.two = new RowClickListener(this, 1);
        this.invalidateAll();
    }

    static {
        // The map is filled during class initialisation, before the constructor can pass it to
        // mapBindings.
        AudioSourceBinding.idIndexMap.put(R.id.iv_arrow, 3);
        AudioSourceBinding.idIndexMap.put(R.id.pref_setting_tv, 4);
        AudioSourceBinding.idIndexMap.put(R.id.audio_rl, 5);
        AudioSourceBinding.idIndexMap.put(R.id.audio_iv, 6);
        AudioSourceBinding.idIndexMap.put(R.id.title_tv, 7);
        AudioSourceBinding.idIndexMap.put(R.id.tvAudioSource, 8);
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Setting the flags to exactly 2 drops any pending 0x1 bit; clicks still reach the
            // current model because onItemClick reads viewModel at click time.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void executeBindings() {
        long flags = 0L;
        synchronized (this) {
            // Reading and clearing the flags in one locked step keeps a bit set from another
            // thread for the next pass.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Example: a plain setVariable leaves the flags at 0x1, so this block is skipped and the
        // listeners already in place stay attached.
        if ((flags & 0x2L) != 0x0L) {
            this.root.setOnClickListener(this.two);
            this.settingIcon.setOnClickListener(this.first);
            this.hideButton.setOnClickListener(this.third);
        }
    }

    @Override
    public final void onItemClick(final int fieldId, final View view) {
        int none = 0;
        switch (fieldId) {
            default: {
                none = 0;
                return;
            }
            case 2: {
                // Opens settings, passing on the clicked view, only when a view model is set.
                final MainViewModel me = this.viewModel;
                none = ((me != null) ? 1 : 0);
                if (none != 0) {
                    me.toSettingClick(view);
                    return;
                }
                return;
            }
            // Root clicks (1) and hide-button clicks (3) share this branch and both hide the audio
            // guide.
            case 1:
            case 3: {
                final MainViewModel me2 = this.viewModel;
                none = ((me2 != null) ? 1 : 0);
                if (none != 0) {
                    me2.hideAudioGuide();
                }
            }
        }
    }
}

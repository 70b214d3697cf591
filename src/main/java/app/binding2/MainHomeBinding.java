/*
 * Binds the main home layout and turns clicks into view-model updates. Construction maps eleven
 * view slots and keeps the root and an action button as fields. It also creates two
 * RowClickListener objects with source ids 1 and 2 that point back at this binding, then marks bit
 * 0x4 dirty. executeBindings attaches those listeners to the root and button when 0x4 is set. A
 * click then arrives in onItemClick, which for either id posts a Pair keyed
 * "show_all_switch_guide" with false to the view model's audio guide state. setVariable takes the
 * view model under id 16 and the root view under id 1.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.lib.media.editor.widget.CircleProgressBar;
import com.synerix.android.screen.recorder.ui.main.MainViewModel;

import overlay.RowClickListener;

import kotlin.Pair;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class MainHomeBinding extends MainBaseBinding implements RowClickListener.ClickCallback {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final Button btnAction;
    @Nullable
    public final RowClickListener clickListenerOne;
    @Nullable
    public final RowClickListener clickListenerTwo;

    static {
        // Slots start at 2 because slot 0 is the root and slot 1 the action button, both reached
        // by mapBindings through their layout tags; that gives 11 slots in all.
        sViewsWithIds.put(R.id.space, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.lLTopController, 4);
        sViewsWithIds.put(R.id.ivFloatRecorder, 5);
        sViewsWithIds.put(R.id.ivBrush, 6);
        sViewsWithIds.put(R.id.ivCameraPreview, 7);
        sViewsWithIds.put(R.id.ivMic, 8);
        sViewsWithIds.put(R.id.pbSdCardUsage, 9);
        sViewsWithIds.put(R.id.lLTextContainer, 10);
    }

    public MainHomeBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    // Receives the views mapped once before the super constructor runs.
    private MainHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        ImageView ivBrush = (ImageView) bindings[6], ivCameraPreview = (ImageView) bindings[7],
                ivFloatRecorder = (ImageView) bindings[5], ivMic = (ImageView) bindings[8];
        LinearLayout lLTextContainer = (LinearLayout) bindings[10],
                lLTopController = (LinearLayout) bindings[4];
        CircleProgressBar pbSdCardUsage = (CircleProgressBar) bindings[9];
        Guideline space = (Guideline) bindings[2];
        TextView tvTitle = (TextView) bindings[3];
        this.rootLayout = (ConstraintLayout) bindings[0];
        ((ConstraintLayout) this.rootLayout).setTag(null);
        this.btnAction = (Button) bindings[1];
        this.btnAction.setTag(null);
        root.setTag(R.id.dataBinding, this);

        // The listeners must exist before invalidateAll, since the rebind it requests runs
        // executeBindings, which installs them; ids 1 and 2 are what onItemClick switches on.
        this.clickListenerOne = new RowClickListener(this, 1);
        this.clickListenerTwo = new RowClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId,
            Object object, int fieldId) { return false; }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object var) {
        boolean variableSet = true;
        // Id 16 stores the view model, sets bit 0x1 and notifies observers before requesting a
        // rebind. Example: right after construction the flags are 0x4, and setting the model
        // before the first rebind gives 0x5. executeBindings then sees 0x5 & 0x4 = 4, so the
        // listeners are attached. A later set on its own leaves 0x1; since 0x1 & 0x4 = 0, the
        // listeners are left as they are.
        if ((16 == variableId)) {
            viewModel = (MainViewModel) var;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            this.notifyPropertyChanged(16);
            requestRebind();
        } else if ((1 == variableId)) {
                // Id 1 stores the root view without touching the flags or requesting a rebind; any
                // other id returns false.
                rootView = (View) var;
        } else { variableSet = false; }
        return variableSet;
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        switch(sourceId) {
            case 1: {
                // With no view model set, the click does nothing; the model is read once into a
                // local so the null check and the call see the same object.
                MainViewModel vM = this.viewModel;
                boolean viewModelJavaLangObjectNull = vM != null;
                if ((viewModelJavaLangObjectNull)) { vM.
                        getAudioGuideState().setValue(
                        new Pair<>("show_all_switch_guide", Boolean.FALSE)); }

                break;
            }
            case 2: {
                // Same effect as source id 1, so a button click and a root click post the
                // identical pair.
                MainViewModel vM = this.viewModel;
                boolean viewModelJavaLangObjectNull = (vM) != null;
                if ((viewModelJavaLangObjectNull)) { vM.
                        getAudioGuideState().setValue(new Pair<>("show_all_switch_guide",
                        Boolean.FALSE)); } break;
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Flags are read and cleared together under the lock, so a setVariable racing with
            // this run either lands in this pass or leaves a non-zero flag for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Only invalidateAll sets 0x4, so listeners are attached on the first rebind and after
        // each full invalidation, not after a view model change alone.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(this.clickListenerOne);
            this.btnAction.setOnClickListener(this.clickListenerTwo);
        }
    }

    @Override
    public final boolean hasPendingBindings() { synchronized(this) {
                    if ((mDirtyFlags != 0)) {
                            return true; }
        return false; } }

    @Override
    public final void invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x4L; }
        requestRebind();
    }
}

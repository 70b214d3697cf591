/*
 * Binds a FeedbackViewModel to two parts of the feedback form. imagesLayout is shown when the
 * model's upload-image flag is true, and imagesHintLayout is hidden once the image list has an
 * entry. A change to either LiveData or to the model sets a dirty bit and requests a rebind.
 * executeBindings then re-registers observers on the current LiveData and applies only the
 * visibilities whose inputs changed.
 */
package app.ui.delete;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.synerix.android.lib.feedback.FeedbackViewModel;

import java.util.ArrayList;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class FeedbackBindingImpl extends FeedbackBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1: upload-image LiveData changed; bit 2: image list changed; bit 4: model set; bit 8:
     * invalidateAll. Mask 13 (1|4|8) and mask 14 (2|4|8) select each view's inputs, and 15 matches
     * any of them.
     */
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slots 3 to 7 come from ids, while slots 0 to 2 (root, imagesLayout, imagesHintLayout)
        // are filled without the table, so 8 slots are mapped.
        sparseIntArray.put(R.id.etFeedbackContent, 3);
        sViewsWithIds.put(R.id.imgRv, 4);
        sViewsWithIds.put(R.id.imgNumTv, 5);
        sViewsWithIds.put(R.id.etContact, 6);
        sViewsWithIds.put(R.id.btnSubmit, 7);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    // Local field 0 is the edit layout visibility, local field 1 the image list.
    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        if (i != 0) {
            if (i != 1) {
                return false;
            }
            return onChangeViewModelImagesLiveData(i2);
        }
        if (i2 == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    public FeedbackBindingImpl(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        this(view, bindingComponent, mapBindings(bindingComponent, view, 8, null, sViewsWithIds));
    }

    private FeedbackBindingImpl(View view, DataBindingComponent bindingComponent, Object[] bindings) {
        // imagesLayout is slot 1 and imagesHintLayout slot 2, the only two views executeBindings
        // changes.
        super(bindingComponent, view, (TextView) bindings[7], (EditText) bindings[6], (EditText) bindings[3], (RelativeLayout) bindings[1], (TextView) bindings[5], (RecyclerView) bindings[4], (LinearLayout) bindings[2]);
        this.mDirtyFlags = -1L;
        this.imagesLayout.setTag((Object) null);
        this.imagesHintLayout.setTag((Object) null);
        ((ConstraintLayout) bindings[0]).setTag((Object) null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // Id 7 is routed to setViewModel; other ids return false.
        if (7 != i) {
            return false;
        }
        setViewModel((FeedbackViewModel) obj);
        return true;
    }

    @Override
    public void setViewModel(@Nullable FeedbackViewModel feedbackViewModel) {
        this.mViewModel = feedbackViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(7);
        requestRebind();
    }

    public boolean onChangeViewModelImagesLiveData(int i) {
        // Only field id 0 sets bit 2 and returns true so the framework schedules a rebind; other
        // ids are ignored.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        FeedbackViewModel feedbackViewModel = this.mViewModel;
        int imagesVisibility = 0;
        int editVisibility;
        // If no bit is set, masks 13 and 14 are zero too, so neither view is touched below.
        if ((dirtyFlags & 15) != 0) {
            ArrayList<String> arrayList = null;
            long editDirty = dirtyFlags & 13;
            if (editDirty != 0) {
                // A null model registers null in slot 0, dropping the earlier observer, and
                // safeUnbox turns a null value into false, which hides the layout.
                MutableLiveData<Boolean> liveData = feedbackViewModel != null ? feedbackViewModel.getUploadImage() : null;
                updateLiveDataRegistration(0, liveData);
                boolean showEdit = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
                if (editDirty != 0) {
                    dirtyFlags |= showEdit ? 32L : 16L;
                }
                if (!showEdit) {
                    // 8 is View.GONE and 0 is View.VISIBLE.
                    editVisibility = 8;
                } else {
                    editVisibility = 0;
                }
            } else {
                editVisibility = 0;
            }
            long imagesDirty = dirtyFlags & 14;
            if (imagesDirty != 0) {
                MutableLiveData<ArrayList<String>> imagesLiveData = feedbackViewModel != null ? feedbackViewModel.getImagesLiveData() : null;
                updateLiveDataRegistration(1, imagesLiveData);
                if (imagesLiveData != null) {
                    arrayList = imagesLiveData.getValue();
                }
                // A null list counts as empty. A list of 2 paths gives hasImages true and hides
                // the hint, while an empty or null list leaves it visible.
                boolean hasImages = (arrayList != null ? arrayList.size() : 0) > 0;
                if (imagesDirty != 0) {
                    dirtyFlags |= hasImages ? 128L : 64L;
                }
                if (hasImages) {
                    imagesVisibility = 8;
                }
            }
        } else {
            editVisibility = 0;
        }
        // Each view is updated only when one of its own inputs is dirty: a change to the image
        // list alone leaves flags at 2, and 2 & 13 is 0, so imagesLayout is skipped.
        if ((dirtyFlags & 13) != 0) {
            this.imagesLayout.setVisibility(editVisibility);
        }
        if ((dirtyFlags & 14) != 0) {
            this.imagesHintLayout.setVisibility(imagesVisibility);
        }
    }
}

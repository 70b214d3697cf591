/*
 * Binds the brush color picker's layout: the color preview, the size preview frame, the size seek
 * bar, the confirm text, the touch area and the color list. No variables or observed fields exist,
 * so a binding pass only clears the one dirty bit that invalidateAll sets.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class BrushColorBinding extends ViewDataBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps each id to its slot in the mapBindings array. The root FrameLayout is slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.colorPreview, 1);
        sViewsWithIds.put(R.id.sizePreviewLayout, 2);
        sViewsWithIds.put(R.id.sizeSeekBar, 3);
        sViewsWithIds.put(R.id.sureButton, 4);
        sViewsWithIds.put(R.id.touchArea, 5);
        sViewsWithIds.put(R.id.colorList, 6);
    }

    @NonNull
    public final View colorPreview;

    @NonNull
    public final FrameLayout sizePreviewLayout;

    @NonNull
    public final SeekBar sizeSeekBar;

    @NonNull
    public final TextView sureButton;

    @NonNull
    public final View touchArea;

    @NonNull
    public final RecyclerView colorList;

    public long mDirtyFlags = -1L;

    public BrushColorBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // The 7 is the root plus six mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    // bindings: the views mapped from the layout, indexed as in sViewsWithIds
    private BrushColorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are tracked, hence 0.
        super(root, 0, bindingComponent);
        this.colorPreview = (View) bindings[1];
        this.sizePreviewLayout = (FrameLayout) bindings[2];
        this.sizeSeekBar = (SeekBar) bindings[3];
        this.sureButton = (TextView) bindings[4];
        this.touchArea = (View) bindings[5];
        this.colorList = (RecyclerView) bindings[6];
        ((FrameLayout) bindings[0]).setTag(null);
        // Attaches this binding to the root so it can be looked up from the view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id while ignoring the value, since the layout has no variables.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever asks for a rebind.
        return false;
    }

    @Override
    public final void executeBindings() {
        // Clearing the flag is the whole pass, because no view has a bound value.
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
            // Sets the single bit, so hasPendingBindings reports true until the next pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}

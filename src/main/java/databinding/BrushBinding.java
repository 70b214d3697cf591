/*
 * Binds the brush overlay's layout: the drawing view, the tool buttons, the color view and the
 * snapshot image. The layout has no variables and observes no fields. The single dirty bit is set
 * by invalidateAll and cleared by executeBindings, and nothing else is bound.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.lib.brush.widget.BrushColorView;
import com.synerix.android.lib.brush.widget.BrushView;
import com.synerix.android.lib.brush.widget.CustomConstraintLayout;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class BrushBinding extends ViewDataBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps each layout id to its slot in the mapBindings array. The root layout takes slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.brushView, 1);
        sViewsWithIds.put(R.id.penButton, 2);
        sViewsWithIds.put(R.id.eraseButton, 3);
        sViewsWithIds.put(R.id.bgmButton, 4);
        sViewsWithIds.put(R.id.toolbarButton, 5);
        sViewsWithIds.put(R.id.closeButton, 6);
        sViewsWithIds.put(R.id.confirmView, 7);
        sViewsWithIds.put(R.id.snapshotView, 8);
    }

    @NonNull
    public final BrushView brushView;

    @NonNull
    public final ImageView penButton;

    @NonNull
    public final ImageView eraseButton;

    @NonNull
    public final ImageView bgmButton;

    @NonNull
    public final ImageView toolbarButton;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final BrushColorView confirmView;

    @NonNull
    public final ImageView snapshotView;

    @NonNull
    public final CustomConstraintLayout layout;

    @NonNull
    public final ImageView brushButton;

    @NonNull
    public final ImageView otherModeButton;

    public long mDirtyFlags = -1L;

    public BrushBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // The 9 is the root plus eight mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    // bindings: the views mapped from the layout, indexed as in sViewsWithIds
    private BrushBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked.
        super(root, 0, bindingComponent);
        this.brushView = (BrushView) bindings[1];
        this.penButton = (ImageView) bindings[2];
        this.eraseButton = (ImageView) bindings[3];
        this.bgmButton = (ImageView) bindings[4];
        this.toolbarButton = (ImageView) bindings[5];
        this.closeButton = (ImageView) bindings[6];
        this.confirmView = (BrushColorView) bindings[7];
        this.snapshotView = (ImageView) bindings[8];
        // The root view in slot 0 is exposed as layout.
        this.layout = (CustomConstraintLayout) bindings[0];
        // brushButton and otherModeButton are the same objects as penButton and eraseButton. A
        // listener or state set through either name affects the same view.
        this.brushButton = this.penButton;
        this.otherModeButton = this.eraseButton;
        ((CustomConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and drops the value, since the layout declares none.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so there is never a reason to rebind.
        return false;
    }

    @Override
    public final void executeBindings() {
        // There is nothing to apply; the pass only clears the flag.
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
            // 0x1 is the only bit this binding uses.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}

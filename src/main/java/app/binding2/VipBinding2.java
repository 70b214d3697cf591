/*
 * Binds a ConstraintLayout root, exposed as rootLayout, with a title TextView and a tips TextView
 * found by id. mapBindings fills three slots, and the two text views are only cast to locals. With
 * no variables or observables, the dirty flag only tracks whether a rebind is pending.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class VipBinding2 extends ConstraintBaseBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // vip_title goes to slot 1 and vip_tips to slot 2. Slot 0 is the root, which is cast to
    // ConstraintLayout and passed up as rootLayout.
    sViewsWithIds.put(R.id.vip_title, 1);
    sViewsWithIds.put(R.id.vip_tips, 2);
  }

  public long dirtyFlags = -1;

  public VipBinding2(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private VipBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, (ConstraintLayout) bindings[0]
    );
    final TextView view2 = (TextView) bindings[2];
    final TextView view1 = (TextView) bindings[1];
    // rootLayout is the root view, so this clears the root's layout tag before the binding tags
    // the root with itself.
    this.rootLayout.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // Bit 0x1 marks a pending rebind until the scheduled executeBindings resets the flags to 0.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object,
      int fieldId) {
    return false;
  }

  @Override
  public final boolean setVariable(
      int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }
}

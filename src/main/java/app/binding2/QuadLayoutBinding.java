/*
 * Binds a ConstraintLayout root whose four LinearLayouts are handed to LinearLayoutsBaseBinding.
 * mapBindings fills nine slots with no id table, so each slot comes from binding tags in the
 * layout itself. Slots 5 to 8 are read into locals behind null checks. Construction ends by
 * tagging the root and invalidating, which schedules one executeBindings that only clears the
 * flag.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class QuadLayoutBinding extends LinearLayoutsBaseBinding {
  public long dirtyFlags = -1;

  public QuadLayoutBinding(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, null));
  }

  private QuadLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Argument order sets the mapping: slot 4 becomes firstLayout, 1 becomes secondLayout, 3
    // becomes thirdLayout and 2 becomes fourthLayout. Reordering these casts silently swaps which
    // view each field names.
    super(bindingComponent, root, (LinearLayout) bindings[4],
      (LinearLayout) bindings[1], (LinearLayout) bindings[3], (LinearLayout) bindings[2]
    );
    // Clears the binding tags the layout placed on these views now that each is held in a field.
    this.firstLayout.setTag(null);
    this.secondLayout.setTag(null);

    final ConstraintLayout view0 = (ConstraintLayout) bindings[0];
    view0.setTag(null);
    Object temp1 = bindings[5];
    View view5 = null;
    // A slot is null when mapBindings found no view for it; the matching local then stays null.
    if (temp1 != null) {
      view5 = (View) temp1;
    }
    Object temp2 = bindings[6];
    View view6 = null;
    if (temp2 != null) {
      view6 = (View) temp2;
    }
    Object temp3 = bindings[7];
    View view7 = null;
    if (temp3 != null) {
      view7 = (View) temp3;
    }
    Object temp4 = bindings[8];
    View view8 = null;
    if (temp4 != null) {
      view8 = (View) temp4;
    }
    this.thirdLayout.setTag(null);
    this.fourthLayout.setTag(null);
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

/*
 * Binds a collapsible header-and-content row. mapBindings fills six slots from the id table, and
 * the constructor hands three of them to HeaderRowBaseBinding: iconImage comes from the arrow
 * view, leftLayout from the content view and rightLayout from the header view. Slots 4 and 5 are
 * only read into locals.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class BlackVideoBinding extends HeaderRowBaseBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The constructor casts slots 2, 3 and 1, in that order, to iconImage, leftLayout and
    // rightLayout. So the view with id ivTitleArrow, put at slot 2, becomes iconImage, and
    // renumbering here changes which field names which view.
    sViewsWithIds.put(R.id.lLBlackVideoHeader, 1);
    sViewsWithIds.put(R.id.ivTitleArrow, 2);
    sViewsWithIds.put(R.id.lLBlackVideoContent, 3);
    sViewsWithIds.put(R.id.lLBlackVideoReason, 4);
    sViewsWithIds.put(R.id.lLBlackVideoSolutions, 5);
  }

  public long dirtyFlags = -1;

  public BlackVideoBinding(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private BlackVideoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, (ImageView) bindings[2], (LinearLayout) bindings[3], (LinearLayout) bindings[1]
    );
    final LinearLayout view0 = (LinearLayout) bindings[0];
    // Clears the tag that the data binding layout put on the root view; the binding then tags the
    // root with itself below.
    view0.setTag(null);
    final LinearLayout view4 = (LinearLayout) bindings[4];
    final LinearLayout view5 = (LinearLayout) bindings[5];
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
    // Bit 0x1 marks the binding dirty. requestRebind then schedules executeBindings, which sets
    // the flags back to 0, so hasPendingBindings turns false.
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

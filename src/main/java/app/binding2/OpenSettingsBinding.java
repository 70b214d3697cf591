/*
 * Binds a LinearLayout root holding one TextView found by id, and accepts a MainViewModel through
 * setVariable. Only bit 0x2 is ever set: invalidateAll sets it and executeBindings clears it.
 * executeBindings does nothing else.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.synerix.android.screen.recorder.ui.main.MainViewModel;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class OpenSettingsBinding extends LayoutReqMediaBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The view with id tvOpenSettings goes to slot 1 of the two-slot array; slot 0 is the root
    // LinearLayout.
    sViewsWithIds.put(R.id.tvOpenSettings, 1);
  }

  public long dirtyFlags = -1;

  public OpenSettingsBinding(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private OpenSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root);
    final TextView view1 = (TextView) bindings[1];

    final LinearLayout view0 = (LinearLayout) bindings[0];
    view0.setTag(null);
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
      // Any non-zero value makes hasPendingBindings report true until executeBindings runs and
      // resets the flags to 0.
      dirtyFlags = 0x2L;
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
    // Only variable id 17 is handled. The cast throws ClassCastException for a non-null value of
    // another type, while null passes through. Any other id returns false, telling the caller this
    // layout has no such variable.
    if (17 == variableId) {
      setViewModel((MainViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setViewModel(@Nullable MainViewModel ViewModel) {
  }
}

/*
 * Binds a layout made of a single TextView that is both the root and titleText. mapBindings fills
 * one slot with no id table, so slot 0 is the root itself. With no variables or observables, the
 * dirty flag only tracks whether a rebind is pending.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class TextItemBinding extends SingleTextBaseBinding {
  public long dirtyFlags = -1;

  public TextItemBinding(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }

  private TextItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, (TextView) bindings[0]
    );
    // Because the TextView is the root, this clears the root's layout tag just before the binding
    // tags the root with itself.
    this.titleText.setTag(null);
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
      // Bit 0x1 marks a pending rebind. requestRebind schedules executeBindings, which sets the
      // flags back to 0, so hasPendingBindings turns false.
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

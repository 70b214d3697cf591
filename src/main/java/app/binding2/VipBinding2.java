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
    sViewsWithIds.put(R.id.vip_title, 1);
    sViewsWithIds.put(R.id.vip_tips, 2);
  }

  public long dirtyFlags = -1;

  public VipBinding2(@NonNull View root, @Nullable androidx.databinding.f_2 bindingComponent) {
    this(bindingComponent, root, F(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private VipBinding2(androidx.databinding.f_2 bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, (ConstraintLayout) bindings[0]
    );
    final TextView view2 = (TextView) bindings[2];
    final TextView view1 = (TextView) bindings[1];
    this.rootLayout.setTag(null);
    root.setTag(R.id.dataBinding, this);
    z();
  }

  @Override
  public final void c() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public final boolean o() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public final void z() {
    synchronized (this) {
      dirtyFlags = 0x1L;
    }
    L();
  }

  @Override
  public final boolean J(int localFieldId,
      int fieldId, Object object) {
    return false;
  }

  @Override
  public final boolean Q(
      int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }
}

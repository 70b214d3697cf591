package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class AgreementBinding extends AgreementBaseBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tvAgreement, 1);
  }

  public long dirtyFlags = -1;

  public AgreementBinding(@NonNull View root, @Nullable androidx.databinding.f_2 bindingComponent) {
    this(bindingComponent, root, F(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private AgreementBinding(androidx.databinding.f_2 bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, (TextView) bindings[1]
    );
    final ScrollView view0 = (ScrollView) bindings[0];
    view0.setTag(null);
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

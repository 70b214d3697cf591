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
    sViewsWithIds.put(R.id.tvOpenSettings, 1);
  }

  public long dirtyFlags = -1;

  public OpenSettingsBinding(@NonNull View root, @Nullable androidx.databinding.f_2 bindingComponent) {
    this(bindingComponent, root, F(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private OpenSettingsBinding(androidx.databinding.f_2 bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root);
    final TextView view1 = (TextView) bindings[1];

    final LinearLayout view0 = (LinearLayout) bindings[0];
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
      dirtyFlags = 0x2L;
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

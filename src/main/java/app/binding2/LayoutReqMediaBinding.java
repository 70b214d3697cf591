/*
 * Base binding with no view fields. It declares setViewModel so a caller can hand a MainViewModel
 * to any subclass without knowing its concrete type.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.screen.recorder.ui.main.MainViewModel;

public abstract class LayoutReqMediaBinding extends ViewDataBinding {
  public LayoutReqMediaBinding(Object _bindingComponent, View _root) {
    super(_root, 0, _bindingComponent);
  }

  public abstract void setViewModel(@Nullable MainViewModel viewModel);
}

/*
 * Base binding exposing one ConstraintLayout as rootLayout. The zero passed to the superclass
 * means no observable local fields are tracked.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ConstraintBaseBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  public ConstraintBaseBinding(Object _bindingComponent, View _root,
      ConstraintLayout rootLayout) {
    super(_root, 0, _bindingComponent);
    this.rootLayout = rootLayout;
  }
}

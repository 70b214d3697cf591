/*
 * Base binding exposing four LinearLayouts under ordinal names. The names follow constructor
 * argument order only; the subclass decides which slot feeds each field. QuadLayoutBinding, for
 * example, maps slots 4, 1, 3 and 2 to first through fourth. No observable local fields are
 * registered.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LinearLayoutsBaseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final LinearLayout thirdLayout;

  @NonNull
  public final LinearLayout fourthLayout;

  public LinearLayoutsBaseBinding(Object _bindingComponent, View _root, LinearLayout firstLayout,
      LinearLayout secondLayout, LinearLayout thirdLayout, LinearLayout fourthLayout) {
    super(_root, 0, _bindingComponent);
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.fourthLayout = fourthLayout;
  }
}

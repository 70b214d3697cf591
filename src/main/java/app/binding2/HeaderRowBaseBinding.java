/*
 * Base binding for a header row with an ImageView and two LinearLayouts, each stored unchanged
 * from the subclass constructor. BlackVideoBinding, for one, supplies its arrow, content and
 * header views here. No observable local fields are registered.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class HeaderRowBaseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  public HeaderRowBaseBinding(Object _bindingComponent, View _root, ImageView iconImage,
      LinearLayout leftLayout, LinearLayout rightLayout) {
    super(_root, 0, _bindingComponent);
    this.iconImage = iconImage;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
  }
}

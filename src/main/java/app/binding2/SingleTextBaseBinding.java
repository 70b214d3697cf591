/*
 * Base binding for a layout with one TextView, titleText, plus a static helper that inflates the
 * layout.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import vidma.screenrecorder.videorecorder.videoeditor.lite.R;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBaseBinding extends ViewDataBinding {
  public static final int DEFAULT_INDEX = 0;

  @NonNull
  public final TextView titleText;

  public SingleTextBaseBinding(Object _bindingComponent, View _root, TextView titleText) {
    super(_root, 0, _bindingComponent);
    this.titleText = titleText;
  }

  /**
   * Inflates media_item_title through DataBindingUtil, which returns the binding class generated
   * for that layout. root supplies layout parameters, and attachToRoot decides whether the new
   * view is added to it. The generic return is cast to this type, so that layout's binding must
   * extend it.
   */
  @NonNull
  public static SingleTextBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.media_item_title, root, attachToRoot);
  }
}

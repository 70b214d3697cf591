/*
 * Base binding for one media grid cell: a selection CheckBox, a SquareImageView thumbnail and a
 * type icon. It also has public itemModel and mediaItem fields for a subclass to bind from. Two
 * observable local fields are registered with the superclass.
 */
package app.binding2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.screen.recorder.ui.main.ImagesViewModel;
import com.synerix.android.screen.recorder.ui.model.MediaImageWrapper;
import com.synerix.android.screen.recorder.ui.view.SquareImageView;

public abstract class MediaItemBinding extends ViewDataBinding {
  public static final int DEFAULT_POSITION = 0;

  @NonNull
  public final CheckBox selectCheckBox;

  @NonNull
  public final SquareImageView thumbnailView;

  @NonNull
  public final ImageView typeIcon;

  public ImagesViewModel itemModel;

  public MediaImageWrapper mediaItem;

  public MediaItemBinding(Object _bindingComponent, View _root, CheckBox selectCheckBox,
      SquareImageView thumbnailView, ImageView typeIcon) {
    super(_root, 2, _bindingComponent);
    this.selectCheckBox = selectCheckBox;
    this.thumbnailView = thumbnailView;
    this.typeIcon = typeIcon;
  }
}

/*
 * Base binding for a video list screen: a RecyclerView, a CircleProgressBar and several image
 * views. It also has public emptyView and viewModel fields and an abstract setViewModel for the
 * VideoViewModel. Three observable local fields are registered with the superclass, so a subclass
 * can track up to three observables.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.synerix.android.lib.media.editor.widget.CircleProgressBar;
import com.synerix.android.screen.recorder.ui.main.VideoViewModel;
import com.synerix.android.screen.recorder.ui.view.ScaleImageView;

public abstract class VideoListBaseBinding extends ViewDataBinding {
  public static final int DEFAULT_INDEX = 0;

  /**
   * Public and not final; nothing in this class sets it, so it stays null until assigned.
   */
  public View emptyView;

  public VideoViewModel viewModel;

  @NonNull
  public final ScaleImageView previewImage;

  @NonNull
  public final ScaleImageView shareImage;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final ScaleImageView deleteImage;

  @NonNull
  public final ScaleImageView moreImage;

  @NonNull
  public final CircleProgressBar uploadProgress;

  @NonNull
  public final RecyclerView recyclerView;

  public VideoListBaseBinding(Object _bindingComponent, View _root,
      ScaleImageView previewImage, ScaleImageView shareImage, ImageView thumbnailImage,
      ScaleImageView deleteImage, ScaleImageView moreImage, CircleProgressBar uploadProgress,
      RecyclerView recyclerView) {
    super(_root, 3, _bindingComponent);
    this.previewImage = previewImage;
    this.shareImage = shareImage;
    this.thumbnailImage = thumbnailImage;
    this.deleteImage = deleteImage;
    this.moreImage = moreImage;
    this.uploadProgress = uploadProgress;
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(@Nullable VideoViewModel viewModel);
}

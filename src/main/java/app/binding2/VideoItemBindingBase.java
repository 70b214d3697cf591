/*
 * Holds the views of a video list item, two images, a rounded cover image and five texts, in final
 * fields set once by the constructor. It also has two mutable public fields for the item's
 * MediaVideoWrapper and a VideoViewModel.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.screen.recorder.ui.main.VideoViewModel;
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper;
import com.kproduce.roundcorners.RoundImageView;

public abstract class VideoItemBindingBase extends ViewDataBinding {

	@NonNull
	public final ImageView primaryImage;

	@NonNull
	public final ImageView secondaryImage;

	@NonNull
	public final RoundImageView coverImage;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final TextView durationText;

	@NonNull
	public final TextView sizeText;

	@NonNull
	public final TextView dateText;

	@NonNull
	public final TextView nameText;

	/**
	 * Not set by the constructor, so it stays null until a caller assigns it.
	 */
	public MediaVideoWrapper mediaVideo;

	/**
	 * Also starts null; a caller must assign it before any code reads it.
	 */
	public VideoViewModel viewModel;

	public static final int defaultIndex = 0;

	public VideoItemBindingBase(final Object bindingComponent, final View root, final ImageView primaryImage, final ImageView secondaryImage, final RoundImageView coverImage, final TextView titleText, final TextView durationText, final TextView sizeText, final TextView dateText, final TextView nameText) {
		// defaultIndex is forwarded as the second superclass argument.
		super(root, defaultIndex, bindingComponent);
		this.primaryImage = primaryImage;
		this.secondaryImage = secondaryImage;
		this.coverImage = coverImage;
		this.titleText = titleText;
		this.durationText = durationText;
		this.sizeText = sizeText;
		this.dateText = dateText;
		this.nameText = nameText;
	}
}

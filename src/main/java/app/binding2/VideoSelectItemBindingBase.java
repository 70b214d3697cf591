/*
 * Holds the views of a selectable video item: a check box, three images, a rounded thumbnail and
 * six texts. It also offers a factory that inflates the videos_items_layout resource into this
 * type. The mediaVideo and viewModel fields are plain public references that callers set after
 * creation.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import vidma.screenrecorder.videorecorder.videoeditor.lite.R;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.screen.recorder.ui.main.VideoViewModel;
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper;
import com.kproduce.roundcorners.RoundImageView;

public abstract class VideoSelectItemBindingBase extends ViewDataBinding {

	@NonNull
	public final CheckBox selectCheckBox;

	@NonNull
	public final ImageView playIcon;

	@NonNull
	public final ImageView selectedIcon;

	@NonNull
	public final ImageView coverImage;

	@NonNull
	public final RoundImageView thumbnailView;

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

	@NonNull
	public final TextView statusText;

	/**
	 * Null until a caller assigns it; the constructor does not set it.
	 */
	public MediaVideoWrapper mediaVideo;

	/**
	 * Also null after construction; it must be assigned before any use.
	 */
	public VideoViewModel viewModel;

	public static final int defaultIndex = 0;

	/**
	 * The eleven view parameters fill the fields in declared order, so a caller must keep the
	 * check box first and the status text last.
	 */
	public VideoSelectItemBindingBase(final Object bindingComponent, final View root, final CheckBox selectCheckBox, final ImageView playIcon, final ImageView selectedIcon, final ImageView coverImage, final RoundImageView thumbnailView, final TextView titleText, final TextView durationText, final TextView sizeText, final TextView dateText, final TextView nameText, final TextView statusText) {
		// Passes 2 as the second superclass argument, not the defaultIndex constant declared
		// above.
		super(root, 2, bindingComponent);
		this.selectCheckBox = selectCheckBox;
		this.playIcon = playIcon;
		this.selectedIcon = selectedIcon;
		this.coverImage = coverImage;
		this.thumbnailView = thumbnailView;
		this.titleText = titleText;
		this.durationText = durationText;
		this.sizeText = sizeText;
		this.dateText = dateText;
		this.nameText = nameText;
		this.statusText = statusText;
	}

	@NonNull
	public static VideoSelectItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot) {
		// The return type forces a cast, so the binding generated for videos_items_layout must
		// extend this class or the call throws a ClassCastException. When attachToRoot is true,
		// the inflated view is added to root.
		return DataBindingUtil.inflate(inflater, R.layout.videos_items_layout, root, attachToRoot);
	}
}

/*
 * Holds ten views of a sound guide layout in public final fields: three arrow images, five linear
 * layouts, one plain View and one TextView. Only the constructor writes them. SoundGuideBinding
 * and SoundGuideCopyBinding both extend it, so they must pass their views in the same parameter
 * order.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SoundGuideBindingBase extends ViewDataBinding {

	@NonNull
	public final ImageView earphoneInRecordingArrow;

	@NonNull
	public final ImageView earphoneNoRecordingArrow;

	@NonNull
	public final ImageView soundArrow;

	@NonNull
	public final LinearLayout earphoneInRecordingLayout;

	@NonNull
	public final LinearLayout earphoneInRecordingHeader;

	@NonNull
	public final LinearLayout earphoneNoRecordingHeader;

	@NonNull
	public final LinearLayout soundContentLayout;

	@NonNull
	public final LinearLayout soundHeaderLayout;

	/**
	 * Typed as View rather than TextView, so callers must cast it before using any text methods.
	 */
	@NonNull
	public final View earphoneNoRecordingText;

	@NonNull
	public final TextView withoutSoundTips;

	/**
	 * Parameter order: the three arrows (in-recording, no-recording, sound), then the in-recording
	 * layout and header, the no-recording header, the sound content and header, and finally the
	 * no-recording view and the tips text.
	 */
	public SoundGuideBindingBase(final Object bindingComponent, final View root, final ImageView earphoneInRecordingArrow, final ImageView earphoneNoRecordingArrow, final ImageView soundArrow, final LinearLayout earphoneInRecordingLayout, final LinearLayout earphoneInRecordingHeader, final LinearLayout earphoneNoRecordingHeader, final LinearLayout soundContentLayout, final LinearLayout soundHeaderLayout, final View earphoneNoRecordingText, final TextView withoutSoundTips) {
		super(root, 0, bindingComponent);
		this.earphoneInRecordingArrow = earphoneInRecordingArrow;
		this.earphoneNoRecordingArrow = earphoneNoRecordingArrow;
		this.soundArrow = soundArrow;
		this.earphoneInRecordingLayout = earphoneInRecordingLayout;
		this.earphoneInRecordingHeader = earphoneInRecordingHeader;
		this.earphoneNoRecordingHeader = earphoneNoRecordingHeader;
		this.soundContentLayout = soundContentLayout;
		this.soundHeaderLayout = soundHeaderLayout;
		this.earphoneNoRecordingText = earphoneNoRecordingText;
		this.withoutSoundTips = withoutSoundTips;
	}
}

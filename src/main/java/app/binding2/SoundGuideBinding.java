package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R.ViewIds;

public final class SoundGuideBinding extends SoundGuideBindingBase {
	@Nullable
	public static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ViewIds.lLSoundHeader, 1);
		sViewsWithIds.put(ViewIds.ivSoundArrow, 2);
		sViewsWithIds.put(ViewIds.lLSoundContent, 3);
		sViewsWithIds.put(ViewIds.lLEarphoneInRecordingHeader, 4);
		sViewsWithIds.put(ViewIds.ivEarphoneInRecordingArrow, 5);
		sViewsWithIds.put(ViewIds.lLEarphoneInRecording, 6);
		sViewsWithIds.put(ViewIds.lLEarphoneNoRecordingHeader, 7);
		sViewsWithIds.put(ViewIds.ivEarphoneNoRecordingArrow, 8);
		sViewsWithIds.put(ViewIds.tvEarphoneNoRecording, 9);
		sViewsWithIds.put(ViewIds.lLRecordInternalTitle, 10);
		sViewsWithIds.put(ViewIds.lLWithoutSoundTitle, 11);
		sViewsWithIds.put(ViewIds.vidma_faq_record_without_sound_tips, 12);
	}
	public long mDirtyFlags = -1L;

	public SoundGuideBinding(@NonNull final View view, @Nullable DataBindingComponent component) {
		this(view, component, mapBindings(component, view, 13, null, sViewsWithIds));
	}

	// Takes the views mapped once by the public constructor.
	private SoundGuideBinding(View view, DataBindingComponent component, Object[] bindings) {
		super(component, view,
				(ImageView) bindings[5],
				(ImageView) bindings[8],
				(ImageView) bindings[2],
				(LinearLayout) bindings[6],
				(LinearLayout) bindings[4],
				(LinearLayout) bindings[7],
				(LinearLayout) bindings[3],
				(LinearLayout) bindings[1],
				(View) bindings[9],
				(TextView) bindings[12]
		);
		final LinearLayout lLRecordInternalTitle = (LinearLayout) bindings[10];
		((LinearLayout) bindings[0]).setTag(null);
		final LinearLayout lLWithoutSoundTitle = (LinearLayout) bindings[11];
		view.setTag(ViewIds.dataBinding, this);
		invalidateAll();
	}

	@Override
	public final boolean J(final int i, final int j, final Object o) {
		return false;
	}

	@Override
	public final boolean setVariable(final int variableId, @Nullable final Object o) {
		return true;
	}

	@Override
	public final void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0;
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0L) {
				return true;
			}
			return false;
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			this.mDirtyFlags = 0x1L;
		}
		requestRebind();
	}
}

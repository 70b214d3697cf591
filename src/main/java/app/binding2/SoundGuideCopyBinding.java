/*
 * Binds a layout that shares all twelve view ids of SoundGuideBinding and passes the same ten
 * views to SoundGuideBindingBase. The mapping and the flag handling match that class step for
 * step, so both layouts must keep the same ids and view types. No variables are bound, and the
 * single pass only clears the pending flag.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class SoundGuideCopyBinding extends SoundGuideBindingBase {
	/**
	 * Uses the same id-to-slot numbering as SoundGuideBinding. Slot 0 is the root.
	 */
	@Nullable
	public static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.lLSoundHeader, 1);
		sViewsWithIds.put(R.id.ivSoundArrow, 2);
		sViewsWithIds.put(R.id.lLSoundContent, 3);
		sViewsWithIds.put(R.id.lLEarphoneInRecordingHeader, 4);
		sViewsWithIds.put(R.id.ivEarphoneInRecordingArrow, 5);
		sViewsWithIds.put(R.id.lLEarphoneInRecording, 6);
		sViewsWithIds.put(R.id.lLEarphoneNoRecordingHeader, 7);
		sViewsWithIds.put(R.id.ivEarphoneNoRecordingArrow, 8);
		sViewsWithIds.put(R.id.tvEarphoneNoRecording, 9);
		sViewsWithIds.put(R.id.lLRecordInternalTitle, 10);
		sViewsWithIds.put(R.id.lLWithoutSoundTitle, 11);
		sViewsWithIds.put(R.id.vidma_faq_record_without_sound_tips, 12);
	}
	/**
	 * All bits are set at first, so the binding is pending until executeBindings runs.
	 */
	public long mDirtyFlags = -1L;

	public SoundGuideCopyBinding(@NonNull final View view, @Nullable DataBindingComponent component) {
		// The size 13 covers the root and the twelve ids.
		this(view, component, mapBindings(component, view, 13, null, sViewsWithIds));
	}

	// Takes the views mapped once by the public constructor.
	private SoundGuideCopyBinding(View view, DataBindingComponent component, Object[] bindings) {
		// Slots 5, 8, 2, 6, 4, 7, 3, 1, 9 and 12 fill the superclass parameters in declared order.
		// A changed layout type at any of these ids throws a ClassCastException here.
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
		// Stores this binding on the root view so it can be found from that view.
		view.setTag(R.id.dataBinding, this);
		// Requests the initial pass after every field is assigned.
		invalidateAll();
	}

	@Override
	public final boolean onFieldChange(final int i, final Object o, final int j) {
		// There are no observed fields, so this always reports no change.
		return false;
	}

	@Override
	public final boolean setVariable(final int variableId, @Nullable final Object o) {
		// Accepts any variable id and keeps nothing.
		return true;
	}

	@Override
	public final void executeBindings() {
		synchronized (this) {
			// Clearing the flag is all the pass does.
			this.mDirtyFlags = 0L;
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			// Reports pending for any nonzero value.
			if (mDirtyFlags != 0L) {
				return true;
			}
			return false;
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// Raises the flag before requestRebind so the scheduled pass sees it.
			this.mDirtyFlags = 0x1L;
		}
		requestRebind();
	}
}

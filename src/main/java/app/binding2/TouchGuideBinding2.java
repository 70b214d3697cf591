/*
 * Binds a touch guide layout whose two text views are filled from a TouchGuideModel. setVariable
 * with id 13 or setModel stores the model, sets bit 0x1 and requests a rebind, and invalidateAll
 * sets bit 0x2. executeBindings takes a snapshot of the flags and clears them under the lock,
 * then, if either bit was set, reads the model's RomGuide texts and writes them. Title views are
 * mapped by id but not passed to the superclass.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.synerix.android.screen.recorder.ui.settings.guide.RomGuide;
import com.synerix.android.screen.recorder.ui.settings.guide.TouchGuideModel;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class TouchGuideBinding2 extends TouchGuideBinding {
	/**
	 * Only slots 3 to 5 are mapped by id. Slots 1 and 2 are absent here, so mapBindings fills them
	 * from the layout's binding tags.
	 */
	@Nullable
	public static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.tvTouchTitle, 3);
		sViewsWithIds.put(R.id.tvStepOneTitle, 4);
		sViewsWithIds.put(R.id.tvStepTowTitle, 5);
	}
	public long mDirtyFlags = -1L;

	public TouchGuideBinding2(@NonNull View view, @Nullable final DataBindingComponent component) {
		// The size 6 covers the root, the two tagged views and three ids.
		this(view, component, mapBindings(component, view, 6, null, sViewsWithIds));
	}

	// Takes the views mapped once by the public constructor.
	private TouchGuideBinding2(View view, DataBindingComponent component, Object[] bindings) {
		// Four TextViews go to the superclass in the order of slots 1, 4, 5 and 2.
		super(component, view,
				(TextView) bindings[1],
				(TextView) bindings[4],
				(TextView) bindings[5],
				(TextView) bindings[2]
		);
		final TextView tvTouchTitle = (TextView) bindings[3];
		((ConstraintLayout) bindings[0]).setTag(null);
		// The two bound text views have their tags cleared after mapping, as the root does.
		this.devOptionTextView.setTag(null);
		this.touchModeTextView.setTag(null);
		view.setTag(R.id.dataBinding, this);
		invalidateAll();
	}

	@Override
	public final boolean onFieldChange(final int i, final Object o, final int j) {
		return false;
	}

	@Override
	public final boolean setVariable(final int variableId, @Nullable final Object o) {
		boolean b = true;
		// Id 13 is the only variable this binding accepts; any other id returns false so the
		// caller knows it was not handled.
		if (13 == variableId) {
			this.setModel((TouchGuideModel) o);
		} else {
			b = false;
		}
		return b;
	}

	@Override
	public final void setModel(@Nullable final TouchGuideModel model) {
		// The model field is written outside the lock; only the flag update is synchronized.
		this.model = model;
		synchronized (this) {
			// ORs in bit 0x1 rather than assigning, so a pending 0x2 from invalidateAll is kept.
			this.mDirtyFlags |= 0x1L;
		}
		// Notifies listeners for the same id 13 that setVariable dispatches on.
		notifyPropertyChanged(13);
		requestRebind();
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			// Reading and zeroing inside one lock means a setModel that arrives during the pass
			// sets the bit again and triggers another pass instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		final TouchGuideModel guideModel = this.model;
		String touchModeText = null;
		String devOptionText = null;
		// Mask 3 covers both bits. Example: after invalidateAll the flags are 2, and 2 & 3 = 2, so
		// the texts are refreshed. With a null model both strings stay null and the views are
		// given null text.
		if ((dirtyFlags & 3) != 0L && guideModel != null) {
			// Assumes getRomGuide returns a non-null RomGuide whenever the model is non-null; a
			// null RomGuide throws a NullPointerException here.
			devOptionText = guideModel.getRomGuide().getDevOptionText();
			touchModeText = guideModel.getRomGuide().getTouchModeText();
		}
		// Re-tested separately so that a null model still writes the null texts and clears old
		// ones.
		if ((dirtyFlags & 3) != 0L) {
			devOptionTextView.setText(devOptionText);
			TextViewBindingAdapter.setText(touchModeTextView, touchModeText);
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
			// Assigns 0x2 outright, replacing any pending 0x1; the pass still runs because the
			// mask tests both bits.
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}
}

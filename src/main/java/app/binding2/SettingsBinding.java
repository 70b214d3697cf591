/*
 * Binds the settings screen layout: it maps ten ids into an eleven-slot array and passes nine of
 * those views to SettingsBindingBase. It has no bindable variables. mDirtyFlags only marks whether
 * the single empty binding pass is pending: the constructor sets it through invalidateAll,
 * executeBindings clears it and hasPendingBindings reads it, all while holding the instance lock.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import com.synerix.android.screen.recorder.ui.view.banner.BannerViewPager;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class SettingsBinding extends SettingsBindingBase {
	/**
	 * Slot numbers used by mapBindings. Slot 0 is the root LinearLayout and the ids fill slots 1
	 * to 10.
	 */
	@Nullable
	public static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.nest_sv, 1);
		sViewsWithIds.put(R.id.banner, 2);
		sViewsWithIds.put(R.id.lLIndicator, 3);
		sViewsWithIds.put(R.id.ivVip, 4);
		sViewsWithIds.put(R.id.ivBugHunter, 5);
		sViewsWithIds.put(R.id.settings_top_frame, 6);
		sViewsWithIds.put(R.id.house_ad_container, 7);
		sViewsWithIds.put(R.id.tipTextView, 8);
		sViewsWithIds.put(R.id.settings_container, 9);
		sViewsWithIds.put(R.id.banner_container, 10);
	}

	/**
	 * The -1 initial value keeps hasPendingBindings true until the first executeBindings.
	 */
	public long mDirtyFlags = -1L;

	public SettingsBinding(@NonNull final View view, @Nullable final DataBindingComponent component) {
		// The size 11 equals the root slot plus the ten ids registered above.
		this(view, component, mapBindings(component, view, 11, null, sViewsWithIds));
	}

	// Takes the views mapped once by the public constructor.
	private SettingsBinding(View view, DataBindingComponent component, Object[] bindings) {
		// The casts must match the view types in the layout, or a ClassCastException is thrown
		// here. The superclass receives the slots in the order 2, 10, 7, 5, 4, 3, 9, 6, 8, so its
		// parameter order differs from the id order.
		super(component, view, (BannerViewPager) bindings[2], (FrameLayout) bindings[10], (FrameLayout) bindings[7], (ImageView) bindings[5], (ImageView) bindings[4], (LinearLayout) bindings[3], (FrameLayout) bindings[9], (FrameLayout) bindings[6], (TextView) bindings[8]);
		final NestedScrollView nestScrollView = (NestedScrollView) bindings[1];
		((LinearLayout) bindings[0]).setTag(null);
		// Lets the binding be retrieved later from its root view.
		view.setTag(R.id.dataBinding, this);
		invalidateAll();
	}

	@Override
	public final boolean onFieldChange(final int i, final Object o, final int j) {
		// No observable fields are registered, so there is nothing to react to.
		return false;
	}

	@Override
	public final boolean setVariable(final int variableId, @Nullable final Object o) {
		// Returns true for every id even though no variable is stored.
		return true;
	}

	@Override
	public final void executeBindings() {
		synchronized (this) {
			// Resets the pending state; no views are written.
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
			// The value 1 is nonzero, so hasPendingBindings reports true until the scheduled pass
			// runs.
			this.mDirtyFlags = 1L;
		}
		requestRebind();
	}
}

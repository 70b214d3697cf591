/*
 * Binds a layout made of a root linear layout, a header row, a title arrow image and a content
 * row, and passes the three inner views to the superclass as fields. It declares no bindable
 * variables, so its dirty flag only records whether an empty binding pass is still due.
 * Construction marks that pass as pending, and executeBindings clears it.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class CommonSectionBinding extends ContentRowBaseBinding {

	/**
	 * Maps each view id to its slot in the array that mapBindings fills. Slot 0 holds the root, so
	 * the ids start at 1.
	 */
	@Nullable
	public static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.lLCommonHeader, 1);
		sViewsWithIds.put(R.id.ivTitleArrow, 2);
		sViewsWithIds.put(R.id.lLCommonContent, 3);
	}
	/**
	 * Starts with every bit set, so the binding already counts as pending before the constructor
	 * calls invalidateAll.
	 */
	public long mDirtyFlags = -1L;

	public CommonSectionBinding(@NonNull View view, @Nullable DataBindingComponent component) {
		// The array size 4 covers the root plus the three mapped ids.
		this(view, component, mapBindings(component, view, 4, null, sViewsWithIds));
	}

	// Takes the views mapped once by the public constructor.
	private CommonSectionBinding(View view, DataBindingComponent component, Object[] bindings) {
		// The slot order must match the superclass parameters: the arrow comes from slot 2, the
		// content row from slot 3 and the header from slot 1.
		super(component, view, (ImageView) bindings[2], (LinearLayout) bindings[3], (LinearLayout) bindings[1]);
		((LinearLayout) bindings[0]).setTag(null);
		// Stores this binding on the root view so it can be found again from that view.
		view.setTag(R.id.dataBinding, this);
		invalidateAll();
	}

	@Override
	public final boolean onFieldChange(final int i, final Object o, final int j) {
		// Tracks no observable fields, so a field change never requests a rebind.
		return false;
	}

	@Override
	public final boolean setVariable(final int variableId, @Nullable final Object o) {
		// Reports any variable id as handled and ignores the value, since there is nothing to
		// store.
		return true;
	}

	@Override
	public final void executeBindings() {
		// Clearing the flag under the lock is the whole pass; there are no expressions to
		// evaluate.
		synchronized (this) {
			this.mDirtyFlags = 0L;
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			// Any nonzero value counts as pending, including the initial -1.
			if (this.mDirtyFlags != 0L) {
				return true;
			}
			return false;
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			this.mDirtyFlags = 1L;
		}
		requestRebind();
	}
}

/*
 * Binds a terms dialog-style layout with a ConstraintLayout root, a close image, a terms link text
 * and a continue button. It passes the three views to TermsBindingBase. It has no variables, so
 * the binding cycle only sets the pending flag and clears it again.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class TermsBinding extends TermsBindingBase {
	/**
	 * Close, link text and continue button map to slots 1, 2 and 3. Slot 0 is the root.
	 */
	@Nullable
	public static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.close, 1);
		sViewsWithIds.put(R.id.terms_link_tips, 2);
		sViewsWithIds.put(R.id.btn_continue, 3);
	}
	/**
	 * Starts at -1 so the binding counts as pending from creation.
	 */
	public long mDirtyFlags = -1L;

	public TermsBinding(@NonNull final View view, @Nullable DataBindingComponent component) {
		// The size 4 is the root plus three ids.
		this(view, component, mapBindings(component, view, 4, null, sViewsWithIds));
	}

	// Takes the views mapped once by the public constructor.
	private TermsBinding(View view, DataBindingComponent component, Object[] bindings) {
		// Passes slots in the order 3, 1, 2 to match the button, image, text parameters of
		// TermsBindingBase.
		super(component, view, (Button) bindings[3], (ImageView) bindings[1], (TextView) bindings[2]);
		((ConstraintLayout) bindings[0]).setTag(null);
		// Registers the binding on the root view.
		view.setTag(R.id.dataBinding, this);
		invalidateAll();
	}

	@Override
	public final boolean onFieldChange(final int i, final Object o, final int j) {
		// No observable fields are registered.
		return false;
	}

	@Override
	public final boolean setVariable(final int variableId, @Nullable final Object o) {
		// Returns true for any id and ignores the value.
		return true;
	}

	@Override
	public final void executeBindings() {
		synchronized (this) {
			// Marks the pass done without touching any view.
			mDirtyFlags = 0L;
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
			// The nonzero value makes the binding pending until the scheduled pass runs.
			this.mDirtyFlags = 0x1L;
		}
		requestRebind();
	}
}

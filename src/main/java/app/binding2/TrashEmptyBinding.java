package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R.ViewIds;

public final class TrashEmptyBinding extends TextViewBindingBase {

	@Nullable
	public static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ViewIds.tvTitle, 1);
		sViewsWithIds.put(ViewIds.tvDeleteDescription, 2);
		sViewsWithIds.put(ViewIds.tvEmptyTrash, 3);
	}
	public long mDirtyFlags = -1L;

	public TrashEmptyBinding(@NonNull View view, @Nullable DataBindingComponent component) {
		this(view, component, mapBindings(component, view, 4, null, sViewsWithIds));
	}

	// Takes the views mapped once by the public constructor.
	private TrashEmptyBinding(View view, DataBindingComponent component, Object[] bindings) {
		super(component, view, (TextView) bindings[3]);
		final TextView tvDeleteDescription = (TextView) bindings[2];
		final TextView tvTitle = (TextView) bindings[1];
		((ConstraintLayout) bindings[0]).setTag(null);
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
			this.mDirtyFlags = 1L;
		}
		requestRebind();
	}
}

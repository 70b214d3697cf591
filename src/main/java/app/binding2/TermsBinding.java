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

import vidma.screenrecorder.videorecorder.videoeditor.lite.R.ViewIds;

public final class TermsBinding extends TermsBindingBase {
	@Nullable
	public static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ViewIds.close, 1);
		sViewsWithIds.put(ViewIds.terms_link_tips, 2);
		sViewsWithIds.put(ViewIds.btn_continue, 3);
	}
	public long mDirtyFlags = -1L;

	public TermsBinding(@NonNull final View view, @Nullable DataBindingComponent component) {
		this(view, component, mapBindings(component, view, 4, null, sViewsWithIds));
	}

	// Takes the views mapped once by the public constructor.
	private TermsBinding(View view, DataBindingComponent component, Object[] bindings) {
		super(component, view, (Button) bindings[3], (ImageView) bindings[1], (TextView) bindings[2]);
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
			this.mDirtyFlags = 0x1L;
		}
		requestRebind();
	}
}

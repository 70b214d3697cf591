/*
 * ShareItemBinding subclass that maps its six views from the inflated layout by view id and binds
 * no variables. The public constructor runs mapBindings once and hands the array to the private
 * constructor, which picks the views by slot. The dirty flags only track whether the first bind is
 * still pending.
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

public final class SpecialPhoneBinding extends ShareItemBinding {
	@Nullable
	public static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.lLSpecialHeader, 1);
		sViewsWithIds.put(R.id.ivTitleArrow, 2);
		sViewsWithIds.put(R.id.lLSpecialContent, 3);
		sViewsWithIds.put(R.id.lLFaqXiaoMi, 4);
		sViewsWithIds.put(R.id.lLFaqAndroid51, 5);
		sViewsWithIds.put(R.id.lLFaqVivo, 6);
	}
	public long mDirtyFlags = -1L;

	public SpecialPhoneBinding(@NonNull View view, @Nullable final DataBindingComponent component) {
		this(view, component, mapBindings(component, view, 7, null, sViewsWithIds));
	}

	// Takes the views mapped once by the public constructor.
	private SpecialPhoneBinding(View view, DataBindingComponent component, Object[] bindings) {
		// Slots are read in the base constructor's parameter order, not in slot order: arrow 2,
		// Android51 5, Vivo 6, XiaoMi 4, content 3, header 1.
		super(component, view,
				(ImageView) bindings[2],
				(LinearLayout) bindings[5],
				(LinearLayout) bindings[6],
				(LinearLayout) bindings[4],
				(LinearLayout) bindings[3],
				(LinearLayout) bindings[1]
		);
		((LinearLayout) bindings[0]).setTag(null);
		view.setTag(R.id.dataBinding, this);
		invalidateAll();
	}

	@Override
	public final boolean onFieldChange(final int i, final Object o, final int j) {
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

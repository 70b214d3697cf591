/*
 * Abstract binding holding four text views and a TouchGuideModel. The model can be read through
 * getModel. setModel is left to subclasses, which decide how a new model marks the views for
 * rebinding.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.screen.recorder.ui.settings.guide.TouchGuideModel;

public abstract class TouchGuideBinding extends ViewDataBinding {
	@NonNull
	public final TextView devOptionTextView;

	@NonNull
	public final TextView tvDevOption;

	@NonNull
	public final TextView tvTouchMode;

	@NonNull
	public final TextView touchModeTextView;

	/**
	 * Protected so that a subclass's setModel can store the model that getModel returns. It stays
	 * null until a model is set.
	 */
	protected TouchGuideModel model;

	public TouchGuideBinding(Object bindingComponent, View root, TextView devOptionTextView,
			TextView tvDevOption, TextView tvTouchMode, TextView touchModeTextView) {
		super(root, 0, bindingComponent);
		this.devOptionTextView = devOptionTextView;
		this.tvDevOption = tvDevOption;
		this.tvTouchMode = tvTouchMode;
		this.touchModeTextView = touchModeTextView;
	}

	@Nullable
	public TouchGuideModel getModel() {
		return model;
	}

	public abstract void setModel(@Nullable TouchGuideModel model);
}

/*
 * Abstract base holding a CheckedTextView, an ImageView and a TextView as public fields, and
 * passing the root and binding component to ViewDataBinding.
 */
package app.binding2;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ResolutionBaseBinding extends ViewDataBinding {
    @NonNull
    public final CheckedTextView resolutionText;
    @NonNull
    public final ImageView vipIcon;
    @NonNull
    public final TextView videoAdText;

    public ResolutionBaseBinding(final Object bindingComponent, final View root, final CheckedTextView resolutionText, final ImageView vipIcon, final TextView videoAdText) {
        // 0 observable fields, so no change listeners are created.
        super(root, 0, bindingComponent);
        this.resolutionText = resolutionText;
        this.vipIcon = vipIcon;
        this.videoAdText = videoAdText;
    }
}

/*
 * Abstract data binding that keeps a FlexboxLayout and an ImageView from an inflated layout, and
 * binds no variables or observed fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;

public abstract class FlexboxBaseBinding extends ViewDataBinding {
    @NonNull
    public final FlexboxLayout flexboxLayout;

    @NonNull
    public final ImageView imageView;

    public FlexboxBaseBinding(Object bindingComponent, View view, FlexboxLayout flexboxLayout, ImageView imageView) {
        // Zero local field slots are reserved, so there is no observed data for onFieldChange to
        // report.
        super(view, 0, bindingComponent);
        this.flexboxLayout = flexboxLayout;
        this.imageView = imageView;
    }
}

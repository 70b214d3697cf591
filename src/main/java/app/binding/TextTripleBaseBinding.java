/*
 * Abstract binding with three TextViews and no variables or observed fields; the concrete subclass
 * chooses which mapped views become each field.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TextTripleBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextView actionView;

    @NonNull
    public final TextView descriptionView;

    @NonNull
    public final TextView titleView;

    /**
     * Unlike the other base bindings in this package, the binding component comes last here.
     */
    public TextTripleBaseBinding(View view, TextView textView, TextView textView2, TextView textView3, Object bindingComponent) {
        super(view, 0, bindingComponent);
        this.actionView = textView;
        this.descriptionView = textView2;
        this.titleView = textView3;
    }
}

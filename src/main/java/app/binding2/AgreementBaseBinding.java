/*
 * Base binding for a layout whose one exposed view is a TextView, held as agreementText.
 * Subclasses supply that view from their binding slots.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AgreementBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView agreementText;

  public AgreementBaseBinding(Object _bindingComponent, View _root, TextView agreementText) {
    super(_root, 0, _bindingComponent);
    this.agreementText = agreementText;
  }
}

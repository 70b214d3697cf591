// Stands in for androidx.databinding.DataBindingComponent (data-binding runtime, not served): no binding adapters are instance-based here.
package androidx.databinding;

public interface DataBindingComponent {
}

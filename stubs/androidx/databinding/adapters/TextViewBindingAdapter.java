// Stands in for androidx.databinding.adapters.TextViewBindingAdapter (data-binding runtime, not served).
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        CharSequence shown = view.getText();
        if (text == null && shown.length() == 0) {
            return;
        }
        // Compares characters only; the library also re-sets Spanned text whose spans differ.
        if (!TextUtils.equals(text, shown)) {
            view.setText(text);
        }
    }
}

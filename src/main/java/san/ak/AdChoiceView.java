/*
 * Maps the lowercase type names app, pic, video and file to constants, and toString gives the name
 * back.
 */
package san.ak;

import android.annotation.SuppressLint;
import android.text.TextUtils;

public enum AdChoiceView {
    APP("app"),
    PIC("pic"),
    VIDEO("video"),
    FILE("file");

    private String mValue;

    @SuppressLint("DefaultLocale")
    public static AdChoiceView fromString(final String s) {
        // The input is lowercased before comparing, so "VIDEO" finds VIDEO; null, empty or unknown
        // input returns null.
        if (!TextUtils.isEmpty(s)) {
            final AdChoiceView[] values = values();
            for (int length = values.length, i = 0; i < length; ++i) {
                final AdChoiceView adChoiceView = values[i];
                if (adChoiceView.mValue.equals(s.toLowerCase())) {
                    return adChoiceView;
                }
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        return this.mValue;
    }

    private AdChoiceView(final String mValue) {
        this.mValue = mValue;
    }
}

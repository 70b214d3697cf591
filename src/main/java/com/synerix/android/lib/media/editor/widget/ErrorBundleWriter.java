/*
 * Writes one "error" string into the Bundle passed to invoke, built from the what and extra codes,
 * so what 1 and extra -4 give "what: 1 extra: -4"; it returns null.
 */
package com.synerix.android.lib.media.editor.widget;

import android.os.Bundle;

public final class ErrorBundleWriter implements kotlin.jvm.functions.Function1 {
    public final int what;
    public final int extra;

    public ErrorBundleWriter(int i, int i2) {
        this.what = i;
        this.extra = i2;
    }

    public final Object invoke(Object obj) {
        ((Bundle) obj).putString("error", "what: " + this.what + " extra: " + this.extra);
        return null;
    }

}

/*
 * Appends message to the caller's builder, leaving it changed, then logs the full contents as a
 * warning.
 */
package com.synerix.android.admob.ad;

import android.util.Log;

public final class LogHelper {
    public static void appendAndLog(StringBuilder stringBuilder, String message, String tag) {
        stringBuilder.append(message);
        String sb = stringBuilder.toString();
        Log.w(tag, sb);
    }
}

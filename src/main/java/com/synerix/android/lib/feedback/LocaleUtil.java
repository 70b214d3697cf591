/*
 * Returns the highest-priority locale, which is the first in the list; an empty list yields null.
 */
package com.synerix.android.lib.feedback;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleUtil {
    public static Locale firstLocale(LocaleList localeList) {
        return localeList.get(0);
    }
}

/*
 * Holds the device SDK level in a Lazy; Build.VERSION.SDK_INT is read once, on the first access to
 * value.
 */
package com.synerix.android.common.lib.util

import android.os.Build

val osSdkVersion = lazy { Build.VERSION.SDK_INT }

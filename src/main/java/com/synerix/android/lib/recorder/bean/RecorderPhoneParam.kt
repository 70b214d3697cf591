/*
 * Holds one phone's brand, model and SDK level as a mutable value object.
 */
package com.synerix.android.lib.recorder.bean

import android.os.Build

data class RecorderPhoneParam(
    var brand: String = "",
    var model: String = "",
    var sdkVersion: Int? = Build.VERSION_CODES.LOLLIPOP
)

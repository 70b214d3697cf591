/*
 * Pairs a nullable list of specific phones, which has no default and must be given, with a maximum
 * SDK level.
 */
package com.synerix.android.lib.recorder.bean

import android.os.Build

data class RecorderPhoneParams(
    var specificPhone: List<RecorderPhoneParam>?,
    var maxSdkVersion: Int? = Build.VERSION_CODES.LOLLIPOP
)

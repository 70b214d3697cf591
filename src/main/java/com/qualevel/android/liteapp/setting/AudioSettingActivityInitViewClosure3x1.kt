/*
 * Bundle-filling callback that writes "type" as "on" or "off" from the isChecked flag it was
 * given.
 */
package com.qualevel.android.liteapp.setting

import android.os.Bundle

internal class AudioSettingActivityInitViewClosure3x1(
    private val isChecked: Boolean,
) : Function1<Bundle, Unit> {
    override fun invoke(it: Bundle) {
        it.putString("type", if (isChecked) "on" else "off")
    }
}

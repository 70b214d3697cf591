/*
 * Detects the device's brand and ROM from Build fields and from system properties, which are read
 * reflectively through android.os.SystemProperties.get and kept in romMap. Brand matching ignores
 * case and accepts either the manufacturer or the brand.
 */
package com.synerix.android.lib.recorder.util

import android.annotation.SuppressLint
import android.os.Build

object RomUtils {

    val romMap = HashMap<String, String?>()

    fun isBrand(name: String): Boolean {
        return Build.MANUFACTURER.equals(name, true) || Build.BRAND.equals(name, true)
    }

    fun isMiui(): Boolean {
        return !getSystemProperty("ro.miui.ui.version.name").isNullOrEmpty()
    }

    fun isMeizu(): Boolean {
        return isBrand("Meizu") || Build.DISPLAY.contains("Flyme", true)
    }

    fun getMiuiCode(): Int {
        val name = getSystemProperty("ro.miui.ui.version.name") ?: return -1
        // Drops the first character before parsing; for example "V12" gives 12. A one-character or
        // non-numeric name gives -1.
        return name.substring(1).toIntOrNull() ?: -1
    }

    @SuppressLint("PrivateApi")
    fun getSystemProperty(key: String): String? {
        // getOrPut treats a stored null as missing, so a failed or empty lookup is retried on the
        // next call rather than cached.
        return romMap.getOrPut(key) {
            runCatching {
                Class.forName("android.os.SystemProperties")
                    .getMethod("get", String::class.java)
                    .invoke(null, key) as? String
            }.getOrNull()?.takeIf { it.isNotEmpty() }
        }
    }
}

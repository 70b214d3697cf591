/*
 * Supplies, per device maker, the developer-options and touch-mode instruction texts for the
 * show-touches guide. Each object of the sealed RomGuide pairs two localised strings with an
 * isMatch test built on the companion helpers. The test is a case-insensitive substring check on
 * Build.MANUFACTURER and, for Xiaomi, the MIUI version read from a system property. Callers take
 * the first matching object, so the order they test in settles overlaps. OtherRomGuide matches
 * everything and serves as the fallback.
 */
package com.synerix.android.screen.recorder.ui.settings.guide

import android.os.Build
import android.util.Log
import androidx.annotation.StringRes
import appcontext.ApplicationProvider.getApplication
import com.synerix.android.lib.recorder.util.RomUtils
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.util.Locale

sealed class RomGuide {
    abstract val devOptionText: String
    abstract fun isMatch(): Boolean
    abstract val touchModeText: String

    object Miui5RomGuide : RomGuide() {
        override val devOptionText: String
            get() = getStringRes(R.string.vidma_miui_5_dev_opt)
        override val touchModeText: String
            get() = getStringRes(R.string.vidma_miui_5_touch_mode)

        /**
         * Needs both a Xiaomi manufacturer and a parsed MIUI version of exactly 5. A version of -1
         * from a failed read matches none of the three MIUI guides.
         */
        override fun isMatch(): Boolean {
            return isManufacturerContains("XIAOMI") && getMiuiVersion() == 5
        }
    }

    object Miui67RomGuide : RomGuide() {
        override val devOptionText: String
            get() = getStringRes(R.string.vidma_miui_6_7_dev_opt)
        override val touchModeText: String
            get() = getStringRes(R.string.vidma_miui_6_7_touch_mode)

        override fun isMatch(): Boolean {
            // Inclusive range: versions 6 and 7.
            return isManufacturerContains("XIAOMI") && getMiuiVersion() in 6..7
        }
    }

    object Miui8RomGuide : RomGuide() {
        override val devOptionText: String
            get() = getStringRes(R.string.vidma_miui_8_more_dev_opt)
        override val touchModeText: String
            get() = getStringRes(R.string.vidma_miui_8_more_touch_mode)

        override fun isMatch(): Boolean {
            // Open-ended: version 8 and every later version land here.
            return isManufacturerContains("XIAOMI") && getMiuiVersion() >= 8
        }
    }

    object OppoRomGuide : RomGuide() {
        override val devOptionText: String
            get() = getStringRes(R.string.vidma_oppo_dev_opt)
        override val touchModeText: String
            get() = getStringRes(R.string.vidma_oppo_touch_mode)

        override fun isMatch(): Boolean {
            return isManufacturerContains("oppo")
        }
    }

    object VivoRomGuide : RomGuide() {
        override val devOptionText: String
            get() = getStringRes(R.string.vidma_vivo_dev_opt)
        override val touchModeText: String
            get() = getStringRes(R.string.vidma_vivo_touch_mode)

        override fun isMatch(): Boolean {
            return isManufacturerContains("vivo")
        }
    }

    object LgRomGuide : RomGuide() {
        override val devOptionText: String
            get() = getStringRes(R.string.vidma_lg_dev_opt)
        override val touchModeText: String
            get() = getStringRes(R.string.vidma_lg_touch_mode)

        override fun isMatch(): Boolean {
            return isManufacturerContains("lg")
        }
    }

    object SamsungRomGuide : RomGuide() {
        override val devOptionText: String
            get() = getStringRes(R.string.vidma_samsung_dev_opt)
        override val touchModeText: String
            get() = getStringRes(R.string.vidma_samsung_touch_mode)

        override fun isMatch(): Boolean {
            return isManufacturerContains("samsung")
        }
    }

    object HuaweiRomGuide : RomGuide() {
        override val devOptionText: String
            get() = getStringRes(R.string.vidma_huawei_dev_opt)
        override val touchModeText: String
            get() = getStringRes(R.string.vidma_huawei_touch_mode)

        override fun isMatch(): Boolean {
            return isManufacturerContains("huawei")
        }
    }

    object SonyRomGuide : RomGuide() {
        override val devOptionText: String
            get() = getStringRes(R.string.vidma_sony_dev_opt)
        override val touchModeText: String
            get() = getStringRes(R.string.vidma_sony_touch_mode)

        override fun isMatch(): Boolean {
            return isManufacturerContains("sony")
        }
    }

    object RealmeRomGuide : RomGuide() {
        override val devOptionText: String
            get() = getStringRes(R.string.vidma_realme_dev_opt)
        override val touchModeText: String
            get() = getStringRes(R.string.vidma_realme_touch_mode)

        override fun isMatch(): Boolean {
            // Mixed case in the key does not matter, since isManufacturerContains compares
            // case-insensitively.
            return isManufacturerContains("realMe")
        }
    }

    object MotorolaRomGuide : RomGuide() {
        override val devOptionText: String
            get() = getStringRes(R.string.vidma_motorola_dev_opt)
        override val touchModeText: String
            get() = getStringRes(R.string.vidma_motorola_touch_mode)

        override fun isMatch(): Boolean {
            return isManufacturerContains("motorola")
        }
    }

    object OtherRomGuide : RomGuide() {
        override val devOptionText: String
            get() = getStringRes(R.string.vidma_other_dev_opt)
        override val touchModeText: String
            get() = getStringRes(R.string.vidma_other_touch_mode)

        override fun isMatch(): Boolean {
            // Unconditional match, so it works as the catch-all when tested last or used as the
            // fallback.
            return true
        }
    }

    companion object {
        private const val TAG = "RomTouchGuide"

        /**
         * Reads through the application's Resources on each call instead of caching, so the object
         * getters hold no stored strings.
         */
        private fun getStringRes(@StringRes strId: Int) =
            getApplication().resources.getString(strId)

        private fun isManufacturerContains(key: String): Boolean {
            // Uppercased with Locale.ROOT so the result does not depend on the device language.
            val manufacturer = Build.MANUFACTURER.uppercase(Locale.ROOT)
            // The message is built and written only when INFO logging is enabled; the extra L.d
            // copy also needs debugEnabled.
            if (AppLogger.isLoggable(Log.INFO)) {
                val msg = "method->isManufacturerContains key: $key manufacturer: $manufacturer"
                Log.i(TAG, msg)
                if (AppLogger.debugEnabled) {
                    L.d(TAG, msg)
                }
            }
            // Substring match: for example, key "lg" is true for any manufacturer name that
            // contains LG anywhere.
            return manufacturer.contains(key.uppercase(Locale.ROOT), true)
        }

        /**
         * Returns -1 when the property is missing or cannot be parsed.
         */
        private fun getMiuiVersion(): Int {
            val prop = RomUtils.getSystemProperty("ro.miui.ui.version.name")
            var miuiVersion = -1
            if (prop != null) {
                try {
                    // Drops the first character and parses the rest as an integer, so "V8" gives
                    // 8. A property shorter than two characters or with a non-numeric remainder
                    // throws, which leaves -1.
                    miuiVersion = prop.substring(1).toInt()
                } catch (e: Exception) {
                    AppLogger.logError("RomUtils") { "Get miui version code error, version : $prop" }
                }
            }
            if (AppLogger.isLoggable(Log.INFO)) {
                val msg = "method->getMiuiVersion miuiVersion: $miuiVersion"
                Log.i(TAG, msg)
                if (AppLogger.debugEnabled) {
                    L.d(TAG, msg)
                }
            }
            return miuiVersion
        }
    }
}

/*
 * Picks the RomGuide for the current device once, on first access.
 */
package com.synerix.android.screen.recorder.ui.settings.guide

import androidx.lifecycle.ViewModel

class TouchGuideModel : ViewModel() {
    /**
     * First match wins in array order. For example, a Xiaomi device whose MIUI version reads as -1
     * fails all three MIUI checks and gets OtherRomGuide unless a later key matches.
     */
    val romGuide: RomGuide by lazy {
        arrayOf(
            RomGuide.OppoRomGuide,
            RomGuide.VivoRomGuide,
            RomGuide.SamsungRomGuide,
            RomGuide.HuaweiRomGuide,
            RomGuide.LgRomGuide,
            RomGuide.Miui5RomGuide,
            RomGuide.Miui67RomGuide,
            RomGuide.Miui8RomGuide,
            RomGuide.MotorolaRomGuide,
            RomGuide.RealmeRomGuide,
            RomGuide.SonyRomGuide,
        ).find { it.isMatch() } ?: RomGuide.OtherRomGuide
    }
}

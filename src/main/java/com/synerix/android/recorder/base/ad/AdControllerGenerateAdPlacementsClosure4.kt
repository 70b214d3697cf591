/*
 * Supplies a fixed log message for generateAdPlacements failures as a shared singleton.
 */
package com.synerix.android.recorder.base.ad

internal object AdControllerGenerateAdPlacementsClosure4 : () -> String {
    override fun invoke(): String {
        return "generateAdPlacements exception"
    }
}

/*
 * The two house ad formats: banner and interstitial.
 */
package com.synerix.android.recorder.base.ad.house

enum class HouseAdType {
    Banner,
    Interstitial
}

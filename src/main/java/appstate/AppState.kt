/*
 * Process-wide app flags: the MutableLiveData fields can be observed for changes, while the plain
 * vars change without notice and must be read directly.
 */
package appstate

import androidx.lifecycle.MutableLiveData

object AppState {

    val vipStatus = MutableLiveData(false)

    /**
     * A null value reads the same as false.
     */
    val isVip: Boolean
        get() = vipStatus.value == true

    val allowHighResolution: Boolean
        get() = isVip

    val rewardUnlocked = MutableLiveData(false)

    val removeWatermarkState = MutableLiveData(false)

    val bugHunterVip = MutableLiveData(false)

    /**
     * Has no initial value, so it reads null until first set.
     */
    val appForeground = MutableLiveData<Boolean>()

    var hideScreenshotPreview = false

    var bugReportModule = false

    var isLoaded = false

    val popupShownLiveData = MutableLiveData(false)

    var isPopupShowing = false
}

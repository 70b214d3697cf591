/*
 * Handles guide events by swapping the guide view held in activity.tagView. Each event first hides
 * the current guide. A true flag inflates the matching view stub and tags the view, and a false
 * flag clears the tag and moves on to the next step.
 */
package com.synerix.android.screen.recorder.ui.main

import android.view.View
import com.synerix.android.recorder.base.app.AppPrefs
import event.EventWrapper2

class MainActivitySetupObserversClosure5(
    private val activity: MainActivity
) : (Pair<String, Boolean>) -> Unit {

    override fun invoke(pair: Pair<String, Boolean>) {
        if (pair.first == "show_audio_guide") {
            activity.tagView?.visibility = View.GONE
            if (pair.second) {
                activity.tagView = activity.mainBinding.observableSecond.viewStub?.inflate()
                activity.tagView?.tag = "audio"
            } else {
                activity.tagView?.tag = ""
                // The all-switch guide follows the audio guide only once, because the pref
                // defaults to true and is saved as false before the guide is requested.
                val isShowAllGuide = AppPrefs.appPrefs.getBoolean("show_all_switch_guide", true)
                if (isShowAllGuide) AppPrefs.saveBoolean("show_all_switch_guide", false)
                if (isShowAllGuide) {
                    activity.mainViewModel.audioGuideState.setValue(
                        "show_all_switch_guide" to true
                    )
                }
            }
        } else if (pair.first == "show_all_switch_guide") {
            activity.tagView?.visibility = View.GONE
            if (pair.second) {
                activity.tagView = activity.mainBinding.observableFirst.viewStub?.inflate()
                activity.tagView?.tag = "all"
            } else {
                with(activity.tagView) {
                    this?.tag = ""
                }
                // Closing the all-switch guide posts a dismiss event wrapped in EventWrapper2.
                activity.mainViewModel.dismissEvent.setValue(EventWrapper2(true))
            }
        }
    }
}

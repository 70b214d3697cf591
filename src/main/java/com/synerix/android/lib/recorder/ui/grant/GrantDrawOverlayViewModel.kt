/*
 * Holds the overlay permission dialog's state and turns a button click into an action event that
 * the hosting activity observes. The activity fills in startInBackground before any click.
 */
package com.synerix.android.lib.recorder.ui.grant

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.synerix.android.recorder.base.app.AppPrefs
import event.EventWrapper2
import analytics.EventTracker

class GrantDrawOverlayViewModel : ViewModel() {

    internal companion object {
        @JvmField
        val TAG = "PERMISSION_" + GrantDrawOverlayViewModel::class.java.simpleName
    }

    //内部填充，使用业务不用关心
    var startInBackground: Boolean = false
    /**
     * The activity reads 1 as finish and 2 as opening the overlay settings. postValue lets any
     * thread send a value.
     */
    internal val actionEvents = MutableLiveData<EventWrapper2<Int>>()

    fun onUseNotificationBtnClicked() {
        actionEvents.postValue(EventWrapper2(1))
        EventTracker.onEvent("r_2_1popup_auth_use_notification"){
          // Reports "yes" when the do-not-ask-again preference is set, and "not" when it is unset
          // or the key is missing.
          putString("not_again",if(AppPrefs.appPrefs.getBoolean(
                "grant_overlay_permission_do_not_ask_again", false)){"yes"
            }else{"not"})
        }
    }

}

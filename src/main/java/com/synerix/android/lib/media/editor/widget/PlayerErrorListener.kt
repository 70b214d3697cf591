/*
 * Handles MediaPlayer errors on a RecorderVideoView. It logs what and extra and marks the view
 * ERROR. When the remote flag showPop is on and no popup is shown or showing, it opens the
 * BugHunter dialog for the view's source.
 */
package com.synerix.android.lib.media.editor.widget

import android.media.MediaPlayer
import analytics.EventTracker
import appstate.AppState
import com.synerix.android.recorder.base.RRemoteConfigUtil
import com.synerix.android.recorder.base.BugHunterHelper
import com.synerix.android.recorder.base.BugHunterWrapper

class PlayerErrorListener(val view: RecorderVideoView) : MediaPlayer.OnErrorListener {

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        EventTracker.onEvent("r_6_0video_player_error") {
            putString("error", "$what,$extra")
        }
        view.videoState = RecorderVideoView.RecorderPlayerState.ERROR
        var isIntercept = false
        if (RRemoteConfigUtil.getBoolean("showPop")) {
            val settings = AppState
            if (settings.popupShownLiveData.value == false && !settings.isPopupShowing) {
                BugHunterHelper.showBugHunterDialog(view.context, BugHunterWrapper(null, view.sourceUri, "player", true))
                isIntercept = true
            }
        }
        // True reports the error as handled; false lets MediaPlayer go on to its completion
        // listener.
        return isIntercept
    }

}

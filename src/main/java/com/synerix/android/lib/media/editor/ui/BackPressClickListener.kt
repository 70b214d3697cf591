/*
 * Click listener for the player's back control: it logs an analytics event, then runs the
 * activity's normal back handling.
 */
package com.synerix.android.lib.media.editor.ui

import analytics.EventTracker
import android.view.View

class BackPressClickListener(private val activity: MediaPlayerActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val playerActivity = activity
        EventTracker.logEvent("r_6_0video_player_back")
        playerActivity.onBackPressed()
    }
}

/*
 * Handles a tap on a video in the multi-video glance screen. It records the URI as latest, cancels
 * the notification and tags the bean with glance and ad-placement extras. It then sets a play
 * event, logs analytics and finishes the activity.
 */
package com.synerix.android.lib.recorder.ui.glance

import android.os.Bundle
import android.view.View
import com.synerix.android.lib.recorder.ui.controller.notification.NotifyController
import com.synerix.android.recorder.base.LatestDataMgr
import recorder.glance.VideoGlanceModel
import events.ActionChannels
import analytics.EventTracker

class MultiVideosPlayClickListener(
    private val model: VideoGlanceModel,
    private val activity: MultiVideosGlanceActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val bean = this@MultiVideosPlayClickListener.model.recorderBean
        LatestDataMgr.addLatestUri(bean.uri.toString())

        NotifyController.cancelNotification(activity.applicationContext)

        // Assigning extra replaces any bundle the bean already carried, so only these two keys
        // travel with the play event.
        bean.apply {
            extra = Bundle().apply {
                putBoolean("from_video_glance", true)
                putString(
                    "ad_placement",
                    "return_homepage_record_saved"
                )
            }
        }

        ActionChannels.playChannel.value = ActionChannels.createEvent(activity, bean)
        EventTracker.onEvent(
            "r_3_5record_result_play",
            MultiVideosGlanceActivityVideoGlanceViewHolderBindClosure1x1
        )
        activity.finish()
    }
}

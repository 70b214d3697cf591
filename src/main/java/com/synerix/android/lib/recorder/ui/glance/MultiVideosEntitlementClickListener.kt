/*
 * Handles a tap on a video in the entitlement glance screen. It records the item's URI as latest
 * and cancels the recorder notification. It then sets a play event for the item on the play
 * channel, logs a play analytics event and finishes the activity.
 */
package com.synerix.android.lib.recorder.ui.glance

import android.view.View
import com.synerix.android.lib.recorder.ui.controller.notification.NotifyController
import com.synerix.android.recorder.base.LatestDataMgr
import recorder.glance.VideoGlanceModel
import events.ActionChannels
import analytics.EventTracker

class MultiVideosEntitlementClickListener(
    private val model: VideoGlanceModel,
    private val activity: MultiVideosGlanceEntitlementActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val bean = this@MultiVideosEntitlementClickListener.model.recorderBean
        LatestDataMgr.addLatestUri(bean.uri.toString())

        NotifyController.cancelNotification(activity.applicationContext)
        // The bean is sent as it is, with no extra bundle attached.
        ActionChannels.playChannel.value = ActionChannels.createEvent(activity, bean)
        EventTracker.onEvent(
            "r_3_5record_result_play",
            MultiVideosGlanceEntitlementActivityVideoGlanceViewHolderBindClosure1x1
        )
        activity.finish()
    }
}

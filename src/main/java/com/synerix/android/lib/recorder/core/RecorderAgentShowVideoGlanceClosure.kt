/*
 * Takes a list of recorder beans, registers each URI as latest, merges the URIs into the pending
 * video action event and then opens a result screen. Screens are chosen in order. When all three
 * ad bypass flags are set or VIP status is true, a glance screen opens. Otherwise the same glance
 * screen opens only if remote config enables it, and if not, a progress screen opens with the
 * elapsed record time. The multi-video glance screen is used only when there is more than one
 * bean.
 */
package com.synerix.android.lib.recorder.core

import android.content.Intent
import android.net.Uri
import com.synerix.android.recorder.base.RRemoteConfigUtil
import com.synerix.android.lib.recorder.ui.glance.MultiVideosGlanceEntitlementActivity
import com.synerix.android.lib.recorder.ui.glance.VideoCreatingProgressActivity
import com.synerix.android.lib.recorder.ui.glance.VideoGlanceEntitlementActivity
import com.synerix.android.recorder.base.BypassAgent
import com.synerix.android.recorder.base.LatestDataMgr
import com.synerix.android.recorder.base.app.RecorderBean
import com.synerix.android.recorder.base.app.VideoAction
import com.google.firebase.crashlytics.FirebaseCrashlytics
import events.ActionChannels
import appstate.AppState
import events.VideoActionEvent
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal class RecorderAgentShowVideoGlanceClosure(
    private val recorderBeans: ArrayList<RecorderBean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Collects the URIs in bean order, and this one list is used for both event branches
        // below.
        val beans = ArrayList<Uri>()
        // Each URI is registered as latest before it is collected, and no duplicates are filtered
        // here.
        recorderBeans.forEach { bean ->
            LatestDataMgr.addLatestUri(bean.uri.toString())

            beans.add(bean.uri)
        }
        /*加入资源库视频列表*/
        ActionChannels.videoChannel?.let { live ->
            val event = live.value
            // When the channel itself is null, no event is posted, and otherwise the channel's
            // current value decides whether to replace or extend it.
            val action = event?.action
            // A missing event or a missing action is handled like Unset, and a new Add event
            // holding only these URIs replaces it.
            if (event != null && action != null) {
                when (action) {
                    VideoAction.Unset -> {
                        // The Unset event is dropped and replaced by an Add event that carries
                        // only the new URIs.
                        live.value = VideoActionEvent(VideoAction.Add, beans)
                    }

                    VideoAction.Add,
                    VideoAction.Trash,
                    -> {
                        // Add and Trash events get the URIs appended to their existing list in
                        // place, and no new value is assigned. For example, two pending URIs plus
                        // one new bean leave three.
                        event.uris.addAll(beans)
                    }

                    // other actions leave the pending list untouched
                    else -> {}
                }
            } else {
                live.value = VideoActionEvent(VideoAction.Add, beans)
            }
        }
        //抵达结果页
        val context = RecorderAgent.appContext
        // Without an application context, the URIs are still registered and posted, but no screen
        // opens.
        if (context != null) {
            // This branch needs all three bypass flags to be true or VIP status to be exactly
            // true, so a null VIP value counts as false.
            val intent: Intent = if ((BypassAgent.shouldBypassNativeAds
                        && BypassAgent.shouldBypassInterstitialAds
                        && BypassAgent.shouldBypassBannerAds)
                || AppState.vipStatus.value == true
            ) {
                // More than one bean selects the multi-video screen, while one bean, or an empty
                // list, selects the single-video screen.
                if (recorderBeans.size > 1) {
                    Intent(context, MultiVideosGlanceEntitlementActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        // The extra holds the full bean list, not the URI list built above.
                        putExtra("record_video_paths", recorderBeans)
                    }
                } else {
                    Intent(context, VideoGlanceEntitlementActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        putExtra("record_video_paths", recorderBeans)
                    }
                }
            } else {
                // Starts false, so the progress screen is the default unless remote config enables
                // the result screen.
                var showResult = false
                val config = RRemoteConfigUtil.remoteConfig("recommend_optimization")
                // A blank config skips parsing. Malformed JSON is reported to Crashlytics and
                // leaves showResult false, and so does a missing key.
                if (config.isNotBlank()) {
                    try {
                        showResult = JSONObject(config).optBoolean("show_entitle_result", false)
                    } catch (e: Throwable) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
                if (showResult) {
                    // The bean count chooses between the same two screens as in the branch above.
                    if (recorderBeans.size > 1) {
                        Intent(context, MultiVideosGlanceEntitlementActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            putExtra("record_video_paths", recorderBeans)
                        }
                    } else {
                        Intent(context, VideoGlanceEntitlementActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            putExtra("record_video_paths", recorderBeans)
                        }
                    }
                } else {
                    // The progress screen also gets the current time in milliseconds minus
                    // recordStartTime. For example, a start value 90000 below now passes 90000.
                    Intent(context, VideoCreatingProgressActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        putExtra(
                            "record_duration",
                            System.currentTimeMillis() - RecorderAgent.recordStartTime
                        )
                        putExtra("record_video_paths", recorderBeans)
                    }
                }
            }
            // Every branch builds its intent with NEW_TASK and CLEAR_TASK, so the chosen screen
            // starts a fresh task.
            context.startActivity(intent)
        }
    }
}

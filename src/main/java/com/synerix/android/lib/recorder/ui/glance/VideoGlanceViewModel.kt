/*
 * Backs a glance screen for one recorded video and handles its close, delete, edit or share, and
 * play taps. Each action reads the held bean, usually records its URI as latest and cancels the
 * recorder notification. It then hands work on by setting a value on an ActionChannels channel,
 * logs analytics and, in most paths, finishes the hosting activity. Delete waits for a
 * confirmation dialog and merges the URI into any pending video action event.
 */
package com.synerix.android.lib.recorder.ui.glance

import android.app.Activity
import android.view.View
import androidx.databinding.ObservableField
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.synerix.android.lib.recorder.ui.controller.notification.NotifyController
import com.synerix.android.recorder.base.ConfirmDialog
import com.synerix.android.recorder.base.LatestDataMgr
import com.synerix.android.recorder.base.app.RecorderBean
import com.synerix.android.recorder.base.app.VideoAction
import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import recorder.glance.VideoGlanceModel
import event.EventWrapper2
import events.ActionChannels
import appstate.AppState
import events.VideoActionEvent
import edit.MediaEditBean
import app.recorder.ScreenRecorder
import analytics.EventTracker
import java.lang.ref.WeakReference

class VideoGlanceViewModel : ViewModel() {

    /**
     * Actions skip their main work while this is unset.
     */
    val recorderBean = ObservableField<RecorderBean>()
    /**
     * When true, play and delete log settings-specific events instead of the result-screen ones.
     */
    var fromSettings = false

    val items = ArrayList<Any>()

    /**
     * Builds a new list on each call, keeping only the VideoGlanceModel entries of items in their
     * order.
     */
    fun getRecorderModels(): List<VideoGlanceModel> = items.filterIsInstance<VideoGlanceModel>()

    /**
     * The dialog is committed with state loss allowed, so it is still added after state is saved.
     * Nothing is deleted until onConfirm runs, and the tap is logged even when no bean is set.
     */
    fun onDeleteBtnClicked(view: View) {
        val bean = recorderBean.get()
        if (bean != null) {
            (view.context as FragmentActivity).supportFragmentManager
                .beginTransaction()
                .add(ConfirmDialog().apply {
                    type = "video"
                    onConfirm = {
                        NotifyController.cancelNotification(view.context.applicationContext)
                        val act = (view.context as? BaseVideoGlanceActivity)
                        if (act != null) {
                            // Runs only when the host is a BaseVideoGlanceActivity; otherwise
                            // confirming just cancels the notification.
                            val uri = bean.uri
                            // The flag comes from the host activity's view model, which need not
                            // be this instance.
                            if (act.viewModel.fromSettings) {
                                EventTracker.logEvent("setting_report_result_del")
                            } else {
                                EventTracker.onEvent(
                                    "r_5_1_1home_video_delete_del",
                                    BaseVideoGlanceActivityDeleteVideoClosure
                                )
                            }
                            // The video is removed temporarily and its URI recorded as latest
                            // before the channel is updated.
                            MediaOperateImpl.deleteVideosTemporarily(act, listOf(uri))
                            LatestDataMgr.addLatestUri(uri.toString())
                            // Skipped when the channel is null. Example: a pending Trash [a] plus
                            // a delete of b becomes [a, b] in place. With no pending event, a new
                            // Trash [b] is posted. For any other action, nothing is added.
                            ActionChannels.videoChannel?.apply {
                                val event = value
                                val action = event?.action
                                // -1 when no action is pending, otherwise the action's when-mapping index
                                val mapping = if (action == null) {
                                    -1
                                } else {
                                    when (action) { VideoAction.Add -> 1; VideoAction.Trash -> 2; VideoAction.Unset -> 3; else -> 0 }
                                }
                                when (mapping) {
                                    1, 2 -> {
                                        // Non-null here because mappings 1 and 2 need a non-null
                                        // action. The list is changed in place without notifying
                                        // observers, and a URI already present is not added again.
                                        val uris = event!!.uris
                                        if (!uris.contains(uri)) {
                                            uris.add(uri)
                                        }
                                    }
                                    -1, 3 -> {
                                        // postValue delivers on the main thread later, so
                                        // observers may get this after the activity has finished.
                                        postValue(
                                            VideoActionEvent(
                                                VideoAction.Trash,
                                                arrayListOf(uri)
                                            )
                                        )
                                    }
                                }
                            }
                            // The close event is set synchronously, before finish.
                            ActionChannels.closeChannel.value =
                                ActionChannels.createEvent(act, Any())
                            act.finish()
                        }
                    }
                }, "confirm_dialog")
                .commitAllowingStateLoss()
        }
        EventTracker.onEvent("r_3_5record_result_del") { putString("from", ScreenRecorder.projectionTag) }
    }

    fun onEditBtnClicked(view: View) {
        // VIP users get share instead of edit: the URI goes out with a video MIME type and success
        // event name, and the activity stays open.
        if (AppState.isVip) {
            val bean = recorderBean.get()
            if (bean != null) {
                EventTracker.logEvent("r_5_1_3home_video_share_tap")
                ActionChannels.shareChannel.value = ActionChannels.shareEvent(
                    view.context, bean.uri,
                    "video/*",
                    "r_5_1_3home_video_share_succ"
                )
            }
        } else {
            // Other users get the editor. The context is held weakly so the posted event does not
            // keep the activity alive. The activity finishes even when no bean is set.
            NotifyController.cancelNotification(view.context.applicationContext)
            val bean = recorderBean.get()
            if (bean != null) {
                LatestDataMgr.addLatestUri(bean.uri.toString())
                val videoEditNode = MediaEditBean(
                    bean.uri, "return_homepage_record_saved", true
                )
                ActionChannels.editChannel.value =
                    EventWrapper2(Pair(WeakReference(view.context), videoEditNode))
            }
            EventTracker.onEvent("r_3_5record_result_edit") { putString("from", ScreenRecorder.projectionTag) }
            (view.context as? Activity)?.finish()
        }
    }

    fun onPlayBtnClicked(view: View) {
        // With no bean, nothing is logged and the activity stays open.
        val bean = recorderBean.get() ?: return
        LatestDataMgr.addLatestUri(bean.uri.toString())
        NotifyController.cancelNotification(view.context.applicationContext)
        // Posted rather than set, so observers receive it only after this method, including
        // finish, has run.
        ActionChannels.playChannel.postValue(ActionChannels.createEvent(view.context, bean))
        if (fromSettings) {
            EventTracker.logEvent("setting_report_result_play")
        } else {
            EventTracker.onEvent("r_3_5record_result_play") {
                putString(
                    "from",
                    ScreenRecorder.projectionTag
                )
            }
        }
        (view.context as? Activity)?.finish()
    }

    companion object {
        /**
         * Exposed as a static method. It sends the close event, then finishes the context only
         * when it is an Activity.
         */
        @JvmStatic
        fun onCloseBtnClicked(view: View) {
            ActionChannels.closeChannel.value = ActionChannels.createEvent(view.context, Any())
            if (view.context is Activity) {
                (view.context as Activity).finish()
            }
        }
    }
}

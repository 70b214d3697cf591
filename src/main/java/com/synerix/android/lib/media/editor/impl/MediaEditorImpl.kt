/*
 * Opens the player or editor screen for a media item after checking, off the main thread, that its
 * URI still has content. Both entry points follow the same sequence. They apply a 3-second
 * debounce timestamp, run the content check on Dispatchers.Default, and switch to the main thread
 * to start an activity or show an invalid-file toast. They then reset the timestamp to 0 so the
 * next call is accepted at once. prepare sends lite builds to a save or edit activity and posts
 * everything else to an event channel.
 */
package com.synerix.android.lib.media.editor.impl

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.datastore.preferences.core.c_2
import media.editor.api.EditorLauncher
import com.synerix.android.lib.media.editor.bean.MediaEditorWrapper
import com.synerix.android.lib.media.editor.save.LiteExportTask
import com.synerix.android.lib.media.editor.save.LiteSaveActivity
import com.synerix.android.lib.media.editor.ui.MediaEditActivity
import com.synerix.android.lib.media.editor.ui.MediaPlayerActivity
import settings.AppSettings
import events.ActionChannels
import edit.MediaEditBean
import event.EventWrapper2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.storage.FileUtils2
import app.storage.MimeTypeRegistry
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.lang.ref.WeakReference

class MediaEditorImpl : EditorLauncher {
    @SuppressLint("ShowToast")
    override fun launch(context: Context, wrapper: MediaEditorWrapper, intent: Intent?) {
        // Ignore repeated launches within 3 seconds
        if (System.currentTimeMillis() - lastPlayerLaunchMs < 3000) {
            return
        }
        // This returns before the timestamp is recorded, so a missing recorder bean does not block
        // the next call.
        if (wrapper.recorderBean == null) {
            return
        }
        lastPlayerLaunchMs = System.currentTimeMillis()
        GlobalScope.launch(Dispatchers.Default) {
            val isExist = FileUtils2.hasUriContent(context, wrapper.recorderBean!!.uri)
            if (isExist) {
                withContext(Dispatchers.Main.immediate) {
                    // The caller's intent is reused when given, so its extras travel along with
                    // the wrapper; only its target class is replaced.
                    val newIntent = intent ?: Intent()
                    newIntent.setClass(context, MediaPlayerActivity::class.java)
                    newIntent.putExtra("media_edit_wrapper_params", wrapper)
                    // A failing startActivity is swallowed here, and the timestamp is still reset
                    // on the next line.
                    runCatching {
                        context.startActivity(newIntent)
                    }
                    // Resetting to 0 means the 3-second window only blocks calls while the content
                    // check is pending, not after it finishes.
                    lastPlayerLaunchMs = 0L
                }
            } else {
                withContext(Dispatchers.Main.immediate) {
                    c_2.showToastSafely(
                        Toast.makeText(
                            context, R.string.vidma_invalid_media_file,
                            Toast.LENGTH_SHORT
                        )
                    )
                    lastPlayerLaunchMs = 0L
                }
            }
        }
    }

    @SuppressLint("ShowToast")
    override fun prepare(context: Context, bean: MediaEditBean) {
        // Ignore repeated launches within 3 seconds
        if (System.currentTimeMillis() - lastEditLaunchMs < 3000) {
            return
        }
        lastEditLaunchMs = System.currentTimeMillis()
        val mediaInputInfo = bean
        // The type is fixed to video/mp4 whatever the bean holds; a missing map entry falls back
        // to 0 before the support check.
        val muType = "video/mp4"

        GlobalScope.launch(Dispatchers.Default) {
            val isExist = FileUtils2.hasUriContent(context, mediaInputInfo.uri)
            if (isExist) {
                withContext(Dispatchers.Main.immediate) {
                    val type = MimeTypeRegistry.typeMap[muType] ?: 0
                    if (MimeTypeRegistry.isSupported(type)) {
                        // 视频
                        if (AppSettings.isLite) {
                            // While a lite export is running, the save screen opens instead of the
                            // editor, and the bean is not passed to it.
                            if (LiteExportTask.running) {
                                val actIntent = Intent()
                                actIntent.setClass(context, LiteSaveActivity::class.java)
                                // Starting an activity from a non-Activity context needs
                                // FLAG_ACTIVITY_NEW_TASK.
                                if (context !is Activity) {
                                    actIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                context.startActivity(actIntent)
                            } else {
                                val actIntent = Intent()
                                actIntent.putExtra(
                                    "edit_media_uri",
                                    mediaInputInfo.uri
                                )
                                // The placement extra is left out when it is null, empty or
                                // whitespace.
                                if (!mediaInputInfo.adPlacement.isNullOrBlank()) {
                                    actIntent.putExtra(
                                        "ad_placement",
                                        mediaInputInfo.adPlacement
                                    )
                                }
                                actIntent.setClass(
                                    context,
                                    MediaEditActivity::class.java
                                )
                                if (context !is Activity) {
                                    actIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                context.startActivity(actIntent)
                            }
                        } else {
                            // Other builds hand the context and bean to observers of the edit
                            // channel; the context is wrapped in a WeakReference so the posted
                            // event does not hold it strongly.
                            ActionChannels.editChannel.postValue(EventWrapper2(Pair(WeakReference(context), mediaInputInfo)))
                        }
                    }
                    // The reset also runs when the type is unsupported, in which case nothing is
                    // opened and no toast is shown.
                    lastEditLaunchMs = 0L
                }
            } else {
                withContext(Dispatchers.Main.immediate) {
                    c_2.showToastSafely(
                        Toast.makeText(
                            context, R.string.vidma_invalid_media_file,
                            Toast.LENGTH_SHORT
                        )
                    )
                    lastEditLaunchMs = 0L
                }
            }
        }
    }

    /**
     * Holds the time of the last accepted player launch; 0 means no check is pending, so the next
     * call passes the debounce.
     */
    private var lastPlayerLaunchMs = 0L
    private var lastEditLaunchMs = 0L
}

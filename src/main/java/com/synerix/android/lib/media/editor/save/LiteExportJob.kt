/*
 * Runs one trim export on whatever thread executes it. It creates a new video entry through
 * MediaOperateImpl, then copies the chosen range of the source into that entry with Mp4ClipUtils.
 * Progress goes to the shared LiteExportTask.progressListener, and LiteExportTask.running is set
 * around the work. At the end the result is published and LiteExportTask.listener is told whether
 * it succeeded. If anything fails after the entry exists, the partly written entry is deleted.
 */
package com.synerix.android.lib.media.editor.save

import android.content.Context
import android.net.Uri
import app.media.Mp4ClipUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.synerix.android.lib.media.editor.bean.LiteEditInfo
import com.synerix.android.recorder.base.MediaDirectories
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.app.VideoAction
import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import com.synerix.android.recorder.storage.media.MediaType
import events.ActionChannels
import events.VideoActionEvent
import media.MediaRequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LiteExportJob(private val context: Context, private val info: LiteEditInfo) : Runnable {

    override fun run() {
        // With no source Uri the job returns before touching running or the listener, so no finish
        // callback is sent.
        val source = info.uri ?: return
        LiteExportTask.running = true
        var output: Uri? = null
        val success = runCatching {
            val builder = MediaRequest.Builder()
            builder.context = context
            builder.isVideo = true
            // The pattern day-month-year_hour-minute-second with Locale.US keeps the digits ASCII
            // whatever the device language.
            builder.fileName = "vidma_edit_" + SimpleDateFormat("ddMMyyyy_HHmmss", Locale.US).format(Date()) + ".mp4"
            builder.ownerTag = "screenRecorder0"
            builder.publicDir = MediaDirectories.moviesDirectory
            builder.storageLocation = AppPrefs.getInternalStorage()
            // Each return@runCatching false counts as a failure, just like an exception. Once
            // output holds the Uri, such a failure deletes that entry.
            val uri = MediaOperateImpl.createFileUri(builder.build()) ?: return@runCatching false
            output = uri
            val src = Mp4ClipUtils.openUriDescriptor(context, source, "r") ?: return@runCatching false
            val dst = Mp4ClipUtils.openUriDescriptor(context, uri, "rw") ?: return@runCatching false
            src.use { input ->
                dst.use { out ->
                    Mp4ClipUtils.trimMediaFd(
                        input.fileDescriptor,
                        out.fileDescriptor,
                        info.start.toInt(),
                        info.end.toInt(),
                        info.volume,
                        LiteExportTask.progressListener
                    )
                }
            }
            // Reached only when trimMediaFd returned without throwing.
            MediaOperateImpl.finishPendingUris(context, listOf(uri))
            ActionChannels.videoChannel?.postValue(VideoActionEvent(VideoAction.Add, arrayListOf(uri)))
            true
        }.onFailure {
            FirebaseCrashlytics.getInstance().recordException(it)
        }.getOrDefault(false)
        // Deletes the partly written entry whether the failure came from an exception or from an
        // early false.
        if (!success) output?.let { MediaOperateImpl.delete(context, it, MediaType.VIDEO) }
        LiteExportTask.running = false
        // The listener gets the output Uri only on success, and null otherwise.
        LiteExportTask.listener?.onFinish(success, if (success) output else null)
    }
}

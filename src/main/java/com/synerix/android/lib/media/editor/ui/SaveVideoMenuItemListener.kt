/*
 * Toolbar listener for the editor's save item. It first estimates the storage the export needs. If
 * enough is free, it packs the trim range, speed and volume into a LiteEditInfo and hands off to
 * LiteSaveActivity; otherwise it shows a no-space toast. The estimate scales the source file size
 * by the kept share of the duration plus a 10% margin, then adds a reserve. trimStart and trimEnd
 * are written back to the activity before the save screen is started.
 */
package com.synerix.android.lib.media.editor.ui

import analytics.EventTracker
import android.content.Intent
import android.util.Log
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.synerix.android.lib.media.editor.MediaEditor
import com.synerix.android.lib.media.editor.bean.LiteEditInfo
import com.synerix.android.lib.media.editor.save.LiteSaveActivity
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import app.storage.FileUtils2
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import kotlin.math.max

class SaveVideoMenuItemListener(private val activity: MediaEditActivity) :
    Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val editActivity = activity
        if (item?.itemId == R.id.save_video) {
            EventTracker.logEvent("r_6_6video_editpage_save")

            val trimInfo = MediaEditor.getTrimEditor().getTrimInfo()
            // This is the share of the clip that is kept, and it is 1F when there is no trim info.
            // If the duration is not yet known, the trim length is used as the divisor, which also
            // gives 1.
            val percent = trimInfo?.let {
                val trimDuration = trimInfo.end - trimInfo.start
                val fileDuration = MediaEditor.getTrimEditor().duration.value ?: trimDuration
                trimDuration.toFloat() / fileDuration.toFloat()
            } ?: 1F
            // editUri must be set before save is clicked, because the !! throws when it is null.
            val fileSize = FileUtils2.getUriFileSize(editActivity, editActivity.editUri!!)
            // Example: a 200 MB file trimmed to half needs (0.5 + 0.1) × 200 = 120 MB.
            val fileNeededSize = (percent + 0.1) * fileSize
            // The reserve is 1% of free storage with a floor of 100 KiB. With 50 GB free the
            // reserve is 500 MB; with 5 MB free it is 100 KiB.
            val extraSpace = max((0.01 * editActivity.availableStorage).toInt(), 100 * 1024)
            val fileNeededTotalSize = fileNeededSize + extraSpace
            val tag = MediaEditActivity.TAG
            if (AppLogger.isLoggable(Log.VERBOSE)) {
                val msg =
                    "percent = $percent, file size = $fileNeededSize, extraSpace = $extraSpace, neededSize = $fileNeededTotalSize , CurrentTotalStorage = ${editActivity.availableStorage}"
                Log.v(tag, msg)
                if (AppLogger.debugEnabled) {
                    L.v(tag, msg)
                }
            }

            if (editActivity.availableStorage > fileNeededTotalSize) {
                // Times are truncated to Int. With no trim info both are 0, and the start < end
                // check below then skips the export.
                editActivity.trimStart = trimInfo?.start?.toInt() ?: 0
                editActivity.trimEnd = trimInfo?.end?.toInt() ?: 0
                val speed = MediaEditor.getTrimEditor().bgmInfo.value?.speed ?: 1F
                val uri = editActivity.editUri
                // An empty or inverted range starts nothing, yet the click is still reported
                // handled.
                if (uri != null && editActivity.trimStart < editActivity.trimEnd) {
                    val intent = Intent(editActivity, LiteSaveActivity::class.java)
                    intent.putExtra(
                        "export_params",
                        LiteEditInfo().also {
                            it.speed = speed
                            it.volume = MediaEditor.getTrimEditor().bgmInfo.value?.originVolume ?: 1F
                            it.uri = uri
                            it.start = editActivity.trimStart.toLong()
                            it.end = editActivity.trimEnd.toLong()
                        })
                    intent.putExtra(
                        "ad_placement",
                        "editing_edit_saved"
                    )
                    editActivity.startActivity(intent)
                    // The editor finishes right after starting the save screen, so it does not
                    // stay on the back stack.
                    editActivity.finish()
                }
            } else {
                EventTracker.logEvent("6_7video_editpage_no_enough_space")
                val toast = Toast.makeText(
                    /* context = */ editActivity,
                    /* text = */ editActivity.getString(R.string.no_enough_space_tips),
                    /* duration = */ Toast.LENGTH_SHORT
                )
                androidx.datastore.preferences.core.c_2.showToastSafely(toast)
                AppLogger.logDebug(tag, "no enough space to handle video")
            }
        }
        return true
    }
}

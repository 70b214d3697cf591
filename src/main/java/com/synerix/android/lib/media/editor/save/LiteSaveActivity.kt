/*
 * Starts a lite export and shows its progress: onCreate registers a listener on LiteExportTask and
 * posts a LiteExportJob to its handler unless one is running. The listener caps progress at 99
 * before posting it, and on finish builds an ExportResult with the uri and video size, posts it
 * through SaveFinishRunnable and, on success, counts toward a rating prompt after 500 ms.
 * onDestroy clears the listener.
 */
package com.synerix.android.lib.media.editor.save

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.synerix.android.lib.media.editor.bean.LiteEditInfo
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.countVideoRating
import com.synerix.android.recorder.base.showVideoRatingIfNeeded
import com.synerix.android.recorder.log.L
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class LiteSaveActivity : BaseSaveActivity() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    private var progress = 0

    private val listener = object : LiteExportTask.ExportListener {
        override fun onFinish(success: Boolean, videoUri: Uri?) {
            val uriString = if (videoUri != null) videoUri.toString() else ""
            val exportResult = ExportResult()
            exportResult.success = success
            exportResult.path = uriString
            // Video size is optional; a failed read leaves it unset
            runCatching {
                val mmr = MediaMetadataRetriever()
                mmr.setDataSource(this@LiteSaveActivity, videoUri)
                val originWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                val originalHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)

                // A missing key gives 0, while a value of "1920" gives 1920.
                exportResult.width = originWidth?.toInt() ?: 0
                exportResult.height = originalHeight?.toInt() ?: 0
            }
            // Posted whether or not the export succeeded; runOnUiThread moves the UI work to the
            // main thread.
            runOnUiThread(SaveFinishRunnable(this@LiteSaveActivity, exportResult))
            if (success) {
                lifecycleScope.launch {
                    // lifecycleScope cancels this wait if the activity is destroyed first, so then
                    // no rating prompt follows.
                    delay(500L)
                    countVideoRating(true)
                    showVideoRatingIfNeeded(this@LiteSaveActivity)
                }
            }
        }

        override fun onProgress(percent: Int) {
            // Repeated percents are dropped; a value of 120 is stored as 99, so the bar never
            // reaches 100 from here.
            if (progress == percent) {
                return
            }
            progress = percent
            if (progress > 99) {
                progress = 99
            }
            runOnUiThread(ProgressUpdateTask(progress, this@LiteSaveActivity))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupNavigation(toolbar, null)

        val extras = intent ?: return
        val liteEditInfo = extras.getParcelableExtra<LiteEditInfo>(
            "export_params"
        )

        // Set before the job is posted, so the earliest callbacks already reach this activity.
        LiteExportTask.listener = listener

        liteEditInfo?.let {
            if (AppLogger.isLoggable(Log.VERBOSE)) {
                val msg = "edit info : start = ${it.start} , end = ${it.end} , volume = ${it.volume}"
                Log.v("LiteSaveActivity", msg)
                if (AppLogger.debugEnabled) {
                    L.d("LiteSaveActivity", msg)
                }
            }
            // A recreated activity then only re-attaches as listener while a job is running,
            // instead of starting a second one.
            if (!LiteExportTask.running) {
                LiteExportTask.handler.post(LiteExportJob(applicationContext, it))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the export from calling into a destroyed activity.
        LiteExportTask.listener = null
    }

    /**
     * Ignores backListener and always uses LiteSaveClickListener for the navigation click.
     */
    override fun setupNavigation(toolbar: Toolbar, backListener: View.OnClickListener?) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_navi_theme)
        toolbar.setNavigationOnClickListener(LiteSaveClickListener(this))
    }
}

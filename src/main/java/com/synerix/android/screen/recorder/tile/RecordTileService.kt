/*
 * Quick Settings tile for recording. A tap opens TileLaunchActivity in a fresh task with
 * tile_action "tile_record" and collapses the panel. While the tile is listening, a
 * RecordTileObserver follows ScreenRecorder's record-state LiveData. onStartListening and
 * onStopListening must stay paired so the forever-observer is removed each time listening ends.
 * Binding errors are logged and swallowed.
 */
package com.synerix.android.screen.recorder.tile

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Icon
import android.os.IBinder
import android.service.quicksettings.TileService
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.screen.recorder.ui.tile.TileLaunchActivity
import record.RecordTileObserver
import app.recorder.ScreenRecorder

@SuppressLint("NewApi")
class RecordTileService : TileService() {

    companion object {
        const val NO_STATE = 0
    }

    /**
     * Built on first use rather than at construction, because creating it needs this service as a
     * Context.
     */
    val iconRec: Icon by lazy { Icon.createWithResource(this, R.drawable.ic_tile_record) }
    val listener = RecordTileObserver(this, 1)

    override fun onBind(intent: Intent?): IBinder? {
        // Any Throwable from the framework bind is logged and turned into a null binder, so the
        // system gets no binding instead of a crash.
        return try {
            super.onBind(intent)
        } catch (e: Throwable) {
            AppLogger.logErrorWithThrowable("RecorderTileTag", {
                "catch onBind exceptions"
            }, e)
            null
        }
    }

    override fun onClick() {
        super.onClick()
        AppLogger.logVerbose("RecorderTileTag") { "click record tile" }
        Intent(this, TileLaunchActivity::class.java)
            .apply {
                putExtra("tile_action", "tile_record")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // CLEAR_TASK together with NEW_TASK makes the launch activity the only one in its
                // task.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivityAndCollapse(this)
            }
    }

    override fun onStartListening() {
        super.onStartListening()
        AppLogger.logVerbose("RecorderTileTag") { "onStartListening" }
        ScreenRecorder.recordStateLiveData.observeForever(listener)
    }

    override fun onStopListening() {
        super.onStopListening()
        AppLogger.logVerbose("RecorderTileTag") { "onStopListening" }
        ScreenRecorder.recordStateLiveData.removeObserver(listener)
    }

    override fun onTileAdded() {
        super.onTileAdded()
        AppLogger.logVerbose("RecorderTileTag") {
            "add record tile"
        }
    }

    override fun onTileRemoved() {
        super.onTileRemoved()
        AppLogger.logVerbose("RecorderTileTag") {
            "remove record tile"
        }
    }
}

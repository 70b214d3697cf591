/*
 * Quick Settings tile for snapshots, built the same way as the record tile. A tap launches
 * TileLaunchActivity in a new, cleared task with tile_action "tile_snapshot" and collapses the
 * panel. Between onStartListening and onStopListening, a SnapshotTileObserver watches
 * ScreenRecorder's snapshot-state LiveData; observeForever and removeObserver must stay paired so
 * no observer outlives listening.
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
import app.recorder.ScreenRecorder
import snapshot.SnapshotTileObserver

@SuppressLint("NewApi")
class SnapshotTileService : TileService() {

    companion object {
        const val NO_STATE = 0
    }

    /**
     * Lazy so the icon is created only after the service has a usable Context.
     */
    val iconRec: Icon by lazy { Icon.createWithResource(this, R.drawable.ic_tile_snapshot) }
    val listener = SnapshotTileObserver(this, 1)

    override fun onBind(intent: Intent?): IBinder? {
        // Framework bind failures are logged and answered with a null binder instead of
        // propagating.
        return try {
            super.onBind(intent)
        } catch (e: Throwable) {
            AppLogger.logErrorWithThrowable("SnapshotTileTag", {
                "catch onBind exceptions"
            }, e)
            null
        }
    }

    override fun onClick() {
        super.onClick()
        AppLogger.logVerbose("SnapshotTileTag") { "click snapshot tile" }
        Intent(this, TileLaunchActivity::class.java)
            .apply {
                putExtra("tile_action", "tile_snapshot")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Clearing the task keeps repeated taps from stacking launch activities.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivityAndCollapse(this)
            }
    }

    override fun onStartListening() {
        super.onStartListening()
        AppLogger.logVerbose("SnapshotTileTag") { "onStartListening" }
        ScreenRecorder.snapshotStateLiveData.observeForever(listener)
    }

    override fun onStopListening() {
        super.onStopListening()
        AppLogger.logVerbose("SnapshotTileTag") { "onStopListening" }
        ScreenRecorder.snapshotStateLiveData.removeObserver(listener)
    }

    override fun onTileAdded() {
        super.onTileAdded()
        AppLogger.logVerbose("SnapshotTileTag") {
            "add snapshot tile"
        }
    }

    override fun onTileRemoved() {
        super.onTileRemoved()
        AppLogger.logVerbose("SnapshotTileTag") {
            "remove snapshot tile"
        }
    }
}

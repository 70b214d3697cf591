package com.synerix.android.screen.recorder.tile

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Icon
import android.os.IBinder
import android.service.quicksettings.TileService
import androidx.appcompat.widget.k1_2
import com.synerix.android.recorder.base.logErrorWithThrowable
import com.synerix.android.recorder.base.logv
import com.synerix.android.screen.recorder.ui.tile.TileLaunchActivity
import app.recorder.ScreenRecorder
import snapshot.SnapshotTileObserver

@SuppressLint("NewApi")
class SnapshotTileService : TileService() {

    companion object {
        const val NO_STATE = 0
    }

    val iconRec: Icon by lazy { k1_2.a(this) }
    val listener = SnapshotTileObserver(this, 1)

    override fun onBind(intent: Intent?): IBinder? {
        return try {
            super.onBind(intent)
        } catch (e: Throwable) {
            logErrorWithThrowable("SnapshotTileTag", {
                "catch onBind exceptions"
            }, e)
            null
        }
    }

    override fun onClick() {
        super.onClick()
        logv("SnapshotTileTag") { "click snapshot tile" }
        Intent(this, TileLaunchActivity::class.java)
            .apply {
                putExtra("tile_action", "tile_snapshot")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivityAndCollapse(this)
            }
    }

    override fun onStartListening() {
        super.onStartListening()
        logv("SnapshotTileTag") { "onStartListening" }
        ScreenRecorder.snapshotStateLiveData.observeForever(listener)
    }

    override fun onStopListening() {
        super.onStopListening()
        logv("SnapshotTileTag") { "onStopListening" }
        ScreenRecorder.snapshotStateLiveData.removeObserver(listener)
    }

    override fun onTileAdded() {
        super.onTileAdded()
        logv("SnapshotTileTag") {
            "add snapshot tile"
        }
    }

    override fun onTileRemoved() {
        super.onTileRemoved()
        logv("SnapshotTileTag") {
            "remove snapshot tile"
        }
    }
}

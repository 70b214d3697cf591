package com.synerix.android.screen.recorder.tile

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Icon
import android.os.IBinder
import android.service.quicksettings.TileService
import androidx.appcompat.widget.i1_2
import com.synerix.android.recorder.base.logErrorWithThrowable
import com.synerix.android.recorder.base.logv
import com.synerix.android.screen.recorder.ui.tile.TileLaunchActivity
import record.RecordTileObserver
import app.recorder.ScreenRecorder

@SuppressLint("NewApi")
class RecordTileService : TileService() {

    companion object {
        const val NO_STATE = 0
    }

    val iconRec: Icon by lazy { i1_2.a(this) }
    val listener = RecordTileObserver(this, 1)

    override fun onBind(intent: Intent?): IBinder? {
        return try {
            super.onBind(intent)
        } catch (e: Throwable) {
            logErrorWithThrowable("RecorderTileTag", {
                "catch onBind exceptions"
            }, e)
            null
        }
    }

    override fun onClick() {
        super.onClick()
        logv("RecorderTileTag") { "click record tile" }
        Intent(this, TileLaunchActivity::class.java)
            .apply {
                putExtra("tile_action", "tile_record")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivityAndCollapse(this)
            }
    }

    override fun onStartListening() {
        super.onStartListening()
        logv("RecorderTileTag") { "onStartListening" }
        ScreenRecorder.recordStateLiveData.observeForever(listener)
    }

    override fun onStopListening() {
        super.onStopListening()
        logv("RecorderTileTag") { "onStopListening" }
        ScreenRecorder.recordStateLiveData.removeObserver(listener)
    }

    override fun onTileAdded() {
        super.onTileAdded()
        logv("RecorderTileTag") {
            "add record tile"
        }
    }

    override fun onTileRemoved() {
        super.onTileRemoved()
        logv("RecorderTileTag") {
            "remove record tile"
        }
    }
}

package com.synerix.android.screen.recorder

import android.service.quicksettings.Tile
import app.recorder.ScreenRecorder
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.ui.glance.VideoGlanceEntitlementActivity
import com.synerix.android.screen.recorder.tile.RecordTileService
import com.synerix.android.screen.recorder.ui.tile.TileLaunchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSettings

/** The record tile starts and stops a recording and shows whether one runs. */
@RunWith(RobolectricTestRunner::class)
class RecordTileJobTest {

    @Test
    fun theRecordTileStartsAndStopsARecording() {
        // Overlay drawing is allowed before the tile is used.
        ShadowSettings.setCanDrawOverlays(true)
        Recording.start()
        val tile = Robolectric.buildService(RecordTileService::class.java).create().get()
        // The tile listens first, so its state follows the recording.
        tile.onStartListening()
        tile.onClick()
        Recording.consent()
        // The tile's start goes through this screen.
        assertTrue(Host.shown.any { it is TileLaunchActivity })
        Host.follow(4)
        Recording.settle { ScreenRecorder.recordState == RecordState.Recording }
        assertEquals(RecordState.Recording, ScreenRecorder.recordState)
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)

        Recording.encode()
        // A second click on a running recording stops it.
        tile.onClick()
        Host.follow(1)
        Recording.nextScreen()
        // With no recording running, the tile shows as inactive.
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)
        assertTrue(Host.shown.last() is VideoGlanceEntitlementActivity)
    }
}

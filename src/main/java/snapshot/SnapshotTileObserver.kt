/*
 * Refreshes the snapshot quick-settings tile on each process-state change. It resets the icon and
 * label, shows the tile active only while ProcessStates.isIdleOrGranted holds, then publishes the
 * tile.
 */
package snapshot

import android.annotation.SuppressLint
import androidx.lifecycle.Observer
import app.recorder.state.ProcessState
import app.recorder.state.ProcessStates
import com.synerix.android.screen.recorder.tile.SnapshotTileService
import com.synerix.android.screen.recorder.tile.TileActiveHelper
import com.synerix.android.screen.recorder.tile.TileInactiveHelper
import com.synerix.android.screen.recorder.tile.TileLabelHelper

@SuppressLint("NewApi")
class SnapshotTileObserver(val service: SnapshotTileService, val type: Int) : Observer<ProcessState> {

    override fun onChanged(value: ProcessState) {
        // qsTile is null while the tile is not listening, and the update is then dropped.
        val tile = service.qsTile ?: return
        tile.icon = service.iconRec
        TileLabelHelper.setTileLabel(tile)
        if (ProcessStates.isIdleOrGranted(value)) {
            TileActiveHelper.setTileActive(tile)
        } else {
            TileInactiveHelper.setTileInactive(tile)
        }
        tile.updateTile()
    }
}

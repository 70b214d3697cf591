/*
 * Refreshes the recorder quick-settings tile on each recording-state change. It resets the icon
 * and label, marks the tile active or inactive by RecordStates.isActive, then publishes the tile.
 */
package record

import android.annotation.SuppressLint
import androidx.lifecycle.Observer
import app.recorder.state.RecordStates
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.screen.recorder.tile.RecordTileService
import com.synerix.android.screen.recorder.tile.TileActiveHelper
import com.synerix.android.screen.recorder.tile.TileInactiveHelper
import com.synerix.android.screen.recorder.tile.TileLabelHelper

@SuppressLint("NewApi")
class RecordTileObserver(val service: RecordTileService, val type: Int) : Observer<RecordState> {

    override fun onChanged(value: RecordState) {
        val tile = service.qsTile ?: return
        tile.icon = service.iconRec
        TileLabelHelper.setTileLabel(tile)
        if (RecordStates.isActive(value)) {
            TileActiveHelper.setTileActive(tile)
        } else {
            TileInactiveHelper.setTileInactive(tile)
        }
        // Edits on the Tile stay local until updateTile, so this call must follow them.
        tile.updateTile()
    }
}

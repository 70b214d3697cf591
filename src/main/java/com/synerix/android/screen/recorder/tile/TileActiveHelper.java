/*
 * Sets a quick settings tile to Tile.STATE_ACTIVE, whose value is 2.
 */
package com.synerix.android.screen.recorder.tile;

import android.service.quicksettings.Tile;

public final class TileActiveHelper {
    public static void setTileActive(Tile tile) {
        tile.setState(2);
    }
}

/*
 * Sets a quick settings tile to Tile.STATE_INACTIVE, whose value is 1.
 */
package com.synerix.android.screen.recorder.tile;

import android.service.quicksettings.Tile;

public final class TileInactiveHelper {
    public static void setTileInactive(Tile tile) {
        tile.setState(1);
    }
}

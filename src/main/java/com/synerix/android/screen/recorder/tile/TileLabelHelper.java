/*
 * Sets the label of any quick settings tile passed in to the fixed text "Vidma Recorder".
 */
package com.synerix.android.screen.recorder.tile;

import android.service.quicksettings.Tile;

public final class TileLabelHelper {
    public static void setTileLabel(Tile tile) {
        tile.setLabel("Vidma Recorder");
    }
}

/*
 * Declares an empty final class with no fields or methods.
 */
package com.synerix.android.screen.recorder.tile;

public final class TileReservedB {
}

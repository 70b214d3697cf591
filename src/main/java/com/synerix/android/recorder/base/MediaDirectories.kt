/*
 * Exposes the standard public pictures, movies and music directory names from Environment.
 */
package com.synerix.android.recorder.base

import android.os.Environment

object MediaDirectories {
    val picturesDirectory = Environment.DIRECTORY_PICTURES
    val moviesDirectory = Environment.DIRECTORY_MOVIES
    val musicDirectory = Environment.DIRECTORY_MUSIC
}

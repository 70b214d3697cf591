/*
 * Holds a display name and file path. getFileUri turns the path into a file Uri, or gives null if
 * that throws.
 */
package com.synerix.android.lib.recorder.core

import android.net.Uri
import java.io.File

class OutputFileHolder {
    var displayName = ""
    var filePath = ""

    fun getFileUri(): Uri? =
        try {
            Uri.fromFile(File(filePath))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
}

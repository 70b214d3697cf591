/*
 * Java FileFilter that admits files with a supported media type, except hidden files and any file
 * whose path equals a Uri path in localOperatingUriList.
 */
package com.synerix.android.recorder.storage.impl

import android.net.Uri
import app.storage.MimeTypeRegistry
import java.io.File
import java.io.FileFilter

class OperatingFileFilter(
    val localOperatingUriList: List<Uri>
) : FileFilter {
    override fun accept(file: File): Boolean {
        return with(file.name) {
            // hidden files are skipped
            val pass0 = startsWith('.').not()
            val pass1 = localOperatingUriList.none { it.path == file.path }
            val pass2 = MimeTypeRegistry.getFileType(file.path)
                ?.let { MimeTypeRegistry.isSupported(it.fileType) } == true
            pass0 && pass1 && pass2
        }
    }
}

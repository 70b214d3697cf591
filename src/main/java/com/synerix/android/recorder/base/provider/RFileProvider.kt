/*
 * Wraps FileProvider.getUriForFile with a fixed context and authority, so callers get content URIs
 * for files. FileProvider throws when the authority or the file's path is not configured for it.
 */
package com.synerix.android.recorder.base.provider

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

class RFileProvider(private val context: Context, private val authority: String) {

    fun getUriForFile(file: File): Uri = FileProvider.getUriForFile(context, authority, file)

    companion object {
        fun create(context: Context, authority: String) = RFileProvider(context, authority)
    }
}

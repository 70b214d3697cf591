/*
 * Finds which of the top-level MP4 boxes ftyp, free, moov and mdat appear in a file.
 * findCriticalBoxes opens the Uri as a RandomAccessFile and reads each box header as a 4-byte
 * big-endian length plus a 4-byte type, which readBoxType decodes. It then seeks forward by that
 * length to the next box. The map has true entries only for the types it saw. An unreadable Uri or
 * any exception returns whatever was gathered up to that point.
 */
package com.synerix.android.lib.recorder.util

import android.net.Uri
import android.util.Log
import app.storage.FileUtils2
import com.synerix.android.lib.recorder.ui.glance.VideoGlanceActivity
import com.synerix.android.recorder.base.AppLogger
import androidx.core.net.toFile
import java.io.IOException
import java.io.RandomAccessFile

/**
 * Consumes four bytes and matches them against four known type codes. Any other code gives an
 * empty string, including reads past end of file, where read() returns -1.
 */
@Throws(IOException::class)
fun RandomAccessFile.readBoxType(): String {
    val fourBytes = arrayListOf(read(), read(), read(), read())

    return when {
        // ftyp boxType
        fourBytes[0] == 'f'.toInt() &&
                fourBytes[1] == 't'.toInt() &&
                fourBytes[2] == 'y'.toInt() &&
                fourBytes[3] == 'p'.toInt() -> "ftyp"

        // free boxType
        fourBytes[0] == 'f'.toInt() &&
                fourBytes[1] == 'r'.toInt() &&
                fourBytes[2] == 'e'.toInt() &&
                fourBytes[3] == 'e'.toInt() -> "free"

        // moov boxType
        fourBytes[0] == 'm'.toInt() &&
                fourBytes[1] == 'o'.toInt() &&
                fourBytes[2] == 'o'.toInt() &&
                fourBytes[3] == 'v'.toInt() -> "moov"

        // mdat boxType
        fourBytes[0] == 'm'.toInt() &&
                fourBytes[1] == 'd'.toInt() &&
                fourBytes[2] == 'a'.toInt() &&
                fourBytes[3] == 't'.toInt() -> "mdat"

        else -> ""
    }
}

fun findCriticalBoxes(ctx: VideoGlanceActivity, uri: Uri): HashMap<String, Boolean> {
    val boxMap = hashMapOf<String, Boolean>()
    // Unreadable input yields an empty map rather than an exception.
    if (!FileUtils2.isUriReadable(ctx, uri)) return boxMap
    var randomAccessFile: RandomAccessFile? = null
    try {
        // toFile only accepts file-scheme Uris; anything else throws, and the catch below turns
        // that into a logged error and an empty result.
        randomAccessFile = RandomAccessFile(uri.toFile(), "r")
        var nextSeekPos = 0L
        var nextBoxLength: Int
        var boxType: String

        // walk the top-level boxes until a box length is invalid or the end of the file is reached
        do {
            randomAccessFile.seek(nextSeekPos)
            Log.i("Mp4Util", "method->getMp4CriticalBox nextSeekPos: $nextSeekPos")
            // The length counts the whole box, header included, so adding it to the current offset
            // lands on the next box header.
            nextBoxLength = randomAccessFile.readInt()
            Log.i("Mp4Util", "method->getMp4CriticalBox nextBoxLength: $nextBoxLength")
            boxType = randomAccessFile.readBoxType()
            Log.i("Mp4Util", "method->getMp4CriticalBox boxType: $boxType")

            if (boxType == "ftyp") {
                boxMap["ftyp"] = true
            }
            if (boxType == "free") {
                boxMap["free"] = true
            }
            if (boxType == "mdat") {
                boxMap["mdat"] = true
            }
            if (boxType == "moov") {
                boxMap["moov"] = true
            }

            // The box type is recorded before this check, so a box is counted even when its length
            // ends the walk. Example with file length 1000: a box at 0 of length 32 moves to 32; a
            // box at 32 of length 968 gives 1000 >= 1000 and stops. Zero or negative lengths also
            // stop, which prevents an endless loop on the same offset.
            if (nextBoxLength <= 0 || nextSeekPos + nextBoxLength >= randomAccessFile.length()) {
                Log.e("Mp4Util", "method->getMp4CriticalBox illegal boxLength: $nextBoxLength" +
                        "  nextSeekPos: ${nextSeekPos + nextBoxLength}" +
                        " fileLength: ${randomAccessFile.length()}")
                break
            } else {
                nextSeekPos += nextBoxLength
            }

        } while (nextSeekPos < randomAccessFile.length())

    } catch (e: Exception) {
        // Boxes found before the failure stay in the returned map.
        AppLogger.logError("Mp4Util", Mp4UtilGetMp4CriticalBoxClosure(e))
    } finally {
        try {
            // Closing in finally releases the file handle on both success and failure; a failed
            // close is only logged.
            randomAccessFile?.close()
        } catch (closeE: Exception) {
            AppLogger.logError("Mp4Util", Mp4UtilGetMp4CriticalBoxClosure(closeE))
        }
    }

    return boxMap
}

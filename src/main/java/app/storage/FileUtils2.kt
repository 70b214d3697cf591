/*
 * Storage and Uri helpers: free and total space of a directory's volume in KiB via StatFs, a Uri's
 * size in KiB, the app movies directory with a fallback, a non-primary external media directory,
 * and checks of whether a Uri opens or holds over 1 KiB. Failures are absorbed: the space queries
 * report to Crashlytics and return -1, the Uri helpers return 0, null or false.
 */
package app.storage

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.StatFs
import android.webkit.URLUtil
import androidx.core.net.toFile
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File

object FileUtils2 {
    // Sizes are in KiB; -1 when the storage can't be queried.
    fun getAvailableStorage(file: File): Long {
        try {
            // Creates the directory first so StatFs gets an existing path; the mkdirs result isn't
            // checked, so StatFs can still throw and the method returns -1.
            if (!File(file.path).exists()) {
                File(file.path).mkdirs()
            }
            val fs = StatFs(file.path)
            val blockSize = fs.blockSizeLong
            val availableBlocks = fs.availableBlocksLong
            // Example: 4096-byte blocks × 250000 free blocks = 1024000000 bytes, / 1024 = 1000000
            // KiB.
            return blockSize * availableBlocks / 1024
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            return -1L
        }
    }

    fun getTotalStorage(file: File): Long {
        try {
            if (!File(file.path).exists()) {
                File(file.path).mkdirs()
            }
            val fs = StatFs(file.path)
            val blockSize = fs.blockSizeLong
            // Holds the total block count, not free blocks, so the result is the volume size.
            val availableBlocks = fs.blockCountLong
            return blockSize * availableBlocks / 1024
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            return -1L
        }
    }

    fun getUriFileSize(context: Context, uri: Uri): Long {
        val resolver = context.contentResolver
        var fileSize = 0L
        try {
            // A null descriptor or any exception leaves 0, so 0 means empty, unreadable or under
            // 1024 bytes; an unknown statSize of -1 also truncates to 0.
            resolver.openFileDescriptor(uri, "r")?.also { pfd ->
                fileSize = pfd.statSize / 1024
                pfd.close()
            }
        } catch (e: Exception) {

        }
        return fileSize
    }

    fun getMoviesDir(context: Context): File {
        // Falls back to the primary external storage root when the app-specific movies directory
        // is null.
        return context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
            ?: Environment.getExternalStorageDirectory()
    }

    fun getExternalMediaDir(context: Context): File? {
        return try {
            val primaryStorage = Environment.getExternalStorageDirectory().absolutePath
            // Keeps only media dirs outside the primary storage path, so the result lies on
            // another volume; null when none exists.
            context.externalMediaDirs?.filterNotNull()?.filterTo(mutableListOf()) {
                !it.absolutePath.startsWith(primaryStorage)
            }?.firstOrNull()
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
    }

    fun isUriReadable(context: Context, uri: Uri?): Boolean {
        if (uri == null) return false
        try {
            if (URLUtil.isFileUrl(uri.toString())) {
                val file = uri.toFile()
                return file.exists() && file.length() > 0
            }
            val resolver = context.contentResolver
            // Any exception, such as a missing entry or denied permission, falls through to false.
            resolver.openFileDescriptor(uri, "r")?.also { pfd ->
                pfd.close()
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }

    fun hasUriContent(context: Context, uri: Uri?): Boolean {
        if (uri == null) return false
        try {
            if (URLUtil.isFileUrl(uri.toString())) {
                val file = uri.toFile()
                // The boundary differs by path: exactly 1024 bytes is false for a file but true
                // for a content Uri, which rejects only statSize below 1024.
                return file.exists() && file.length() > 1024
            }
            val resolver = context.contentResolver
            resolver.openFileDescriptor(uri, "r")?.also { pfd ->
                if (pfd.statSize < 1024) {
                    pfd.close()
                    return false
                }
                pfd.close()
                return true
            }
            // Reached when openFileDescriptor returns null.
            return false
        } catch (e: Exception) {
        }
        return false
    }

}

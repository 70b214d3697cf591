/*
 * Uploads zipped logs from a directory. It collects the .zip files, deletes those whose name
 * contains "email", and then hands every collected zip to LogUploadUtil.uploadZipLogReal unless
 * uploads are disabled.
 */
package log.upload

import android.util.Log
import app.recorder.LogTagFactory
import com.synerix.android.recorder.base.LogUploadUtil
import java.io.File

object LogUploader {

    fun uploadLogsFromDir(dirPath: String) {
        Log.d(LogTagFactory.createTag("LogUploader"), "method->initAndConfigureElk elk dir: $dirPath")
        val dir = File(dirPath)
        // A missing directory returns quietly with nothing uploaded.
        if (!dir.exists()) {
            return
        }

        // listFiles gives null when the path is not a directory or cannot be read, and the whole
        // upload step is then skipped.
        var files: Array<File>? = dir.listFiles()?.let { array ->
            val filtered = ArrayList<File>()
            for (file in array) {
                val filename = file.name
                Log.d(LogTagFactory.createTag("LogUploader"), "method->initAndConfigureElk filter fileName: $filename")

                if (filename.endsWith(".zip")) {
                    filtered.add(file)
                }

            }
            filtered
        }?.toTypedArray()

        if (files != null && files.isNotEmpty()) {
            for (file in files) {
                if (file.name.contains("email")) {
                    file.delete()
                }
            }
            if (files.size < 0) {
                Log.e("LogUploadUtil", "no more zip log file")
                return
            }
            // The disabled flag is read once, so a change during the loop has no effect on this
            // pass.
            val uploadDisabled = LogUploadUtil.uploadDisabled
            if (!uploadDisabled) {
                for (i in files.indices) {
                    LogUploadUtil.uploadZipLogReal(files[i])
                }
            }
        }

    }
}

package log.upload

import android.hardware.camera2.TotalCaptureResult
import android.util.Log
import app.recorder.LogTagFactory
import camera.CaptureResults
import camera.CaptureResults.ResultWaiter.CaptureListener
import com.synerix.android.recorder.base.LogUploadUtil
import settings.AppSettings
import java.io.File

class LogUploader : CaptureListener {

    override fun isValidResult(result: TotalCaptureResult): Boolean =
        CaptureResults.isValid(result, true)

    fun uploadLogsFromDir(dirPath: String) {
        Log.d(LogTagFactory.tag(), "method->initAndConfigureElk elk dir: $dirPath")
        val dir = File(dirPath)
        if (!dir.exists()) {
            return
        }

        var files: Array<File>? = dir.listFiles()?.let { array ->
            val filtered = ArrayList<File>()
            for (file in array) {
                val filename = file.name
                Log.d(LogTagFactory.tag(), "method->initAndConfigureElk filter fileName: $filename")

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
            val settings = AppSettings.Holder.instance
            val uploadDisabled = synchronized(settings) { settings.uploadDisabled }
            if (!uploadDisabled) {
                for (i in files.indices) {
                    LogUploadUtil.uploadZipLogReal(files[i])
                }
            }
        }

    }
}

/*
 * Appends timestamped log lines to a daily text file under vidma_log in the app's log directory,
 * and only while debugEnabled is set. Each level function goes through the synchronized write.
 * write opens the file writer on first use, flushes every line, and drops the writer on any error
 * so the next call reopens it. setFileOutput(false) closes and drops the writer.
 */
package com.synerix.android.recorder.log

import appcontext.ApplicationProvider
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object L {

    enum class LOG_MODE { OLD, PRETTY }

    var logMode = LOG_MODE.OLD

    /**
     * Computed once, on first use, from the application's files directory.
     */
    val logDir: String by lazy {
        File(ApplicationProvider.getContext().filesDir, "log").path
    }

    @Volatile
    var debugEnabled = false

    @Volatile
    var writer: BufferedWriter? = null

    private val timeFormat = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US)

    fun v(tag: String, message: String) = write("V", tag, message)

    @JvmStatic
    fun d(tag: String, message: String) = write("D", tag, message)

    fun info(tag: String, message: String) = write("I", tag, message)

    fun w(tag: String, message: String) = write("W", tag, message)

    fun error(level: Int, message: String, tag: String) = write("E", tag, message)

    /**
     * Writes the full stack trace under the tag L at level E.
     */
    fun error(t: Throwable) = write("E", "L", t.stackTraceToString())

    @JvmStatic
    fun log(tag: String, message: String) = write("D", tag, message)

    @Synchronized
    fun setFileOutput(enabled: Boolean) {
        // Passing true does nothing here. The writer opens on the next write anyway.
        if (!enabled) {
            runCatching { writer?.close() }
            writer = null
        }
    }

    @Synchronized
    private fun write(level: String, tag: String, message: String) {
        if (!debugEnabled) {
            return
        }
        try {
            // The writer is opened on the first write and then reused for later lines.
            val out = writer ?: openWriter().also { writer = it }
            // Each line holds month-day and time with milliseconds, then level/tag and the
            // message.
            out.write("${timeFormat.format(Date())} $level/$tag: $message")
            out.newLine()
            out.flush()
        } catch (e: Exception) {
            // Dropping the writer after a failure makes the next write reopen the file. The
            // failing line is lost.
            writer = null
        }
    }

    private fun openWriter(): BufferedWriter {
        val dir = File("$logDir/vidma_log/")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // Files are named by the day the writer opened. A reused writer keeps appending to that
        // same file even after the day changes.
        val name = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()) + ".txt"
        // FileWriter's append flag keeps earlier lines from the same day.
        return BufferedWriter(FileWriter(File(dir, name), true))
    }
}

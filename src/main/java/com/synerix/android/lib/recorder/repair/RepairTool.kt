package com.synerix.android.lib.recorder.repair

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import analytics.EventTracker
import com.synerix.android.lib.recorder.util.getSimpleClassName
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import com.google.firebase.crashlytics.FirebaseCrashlytics
import storage.FloatCloseView
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer

object RepairTool {
    private const val TAG = "RepairTool"

    fun cacheRepairData(context: Context, outUri: Uri, repairData: RepairData): Boolean {
        return try {
            val cacheFilePath = getCacheFilePath(context, outUri)
            val cacheFile = File(cacheFilePath)
            if (cacheFile.exists()) {
                cacheFile.delete()
            }
            // Each record is a tag followed by its value: position, offset, then the sized data block
            val f = RandomAccessFile(File(cacheFilePath), "rw")
            f.writeLong(0x10000001.toLong())
            f.writeLong(repairData.position)
            f.writeLong(0x10000011.toLong())
            f.writeLong(repairData.offset)
            f.writeLong(0x10000111.toLong())
            f.writeInt(repairData.data.remaining())
            val bytes = ByteArray(repairData.data.remaining())
            repairData.data.get(bytes)
            f.write(bytes)
            f.close()
            true
        } catch (e: Throwable) {
            e.printStackTrace()
            AppLogger.logError(TAG) { "cache fail : ${e.message}" }
            false
        }
    }

    fun clearMediaCache(context: Context, outUri: Uri) {
        try {
            if (AppLogger.isLoggable(Log.VERBOSE)) {
                val message = "clear media Cache"
                Log.v(TAG, message)
                if (AppLogger.debugEnabled) {
                    L.log(TAG, message)
                }
            }
            val cacheFile = File(getCacheFilePath(context, outUri))
            cacheFile.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getCacheFilePath(context: Context, path: Uri): String {
        var rootPath = context.getExternalFilesDir(null)?.path
        if (rootPath == null) {
            rootPath = context.filesDir.path
        }
        val movieInfoDir = "$rootPath/movie_info"
        val movieInfoDirFile = File(movieInfoDir)
        movieInfoDirFile.mkdirs()
        val name = "${path.hashCode()}.info"
        return "$movieInfoDir/$name"
    }

    @Throws(FileNotFoundException::class)
    fun openRandomAccessChannel(uri: Uri): FloatCloseView? {
        val path = uri.path
        return path?.let {
            val file = File(it)
            val f = RandomAccessFile(file, "rw")
            FloatCloseView(f.channel)
        }
    }

    fun hasValidCache(context: Context, uri: Uri): Boolean {
        val path = getCacheFilePath(context, uri)
        val cacheFile = File(path)
        return cacheFile.exists() && cacheFile.isFile && cacheFile.length() > 100
    }

    fun repair(context: Context, outUri: Uri, isMoovInFront: Boolean): Boolean {
        val path = getCacheFilePath(context, outUri)
        var f: RandomAccessFile? = null
        if (!TextUtils.isEmpty(path)) {
            val cacheFile = File(path)
            if (cacheFile.exists()) {
                f = RandomAccessFile(File(path), "r")
            }
        }
        var infoEnd = 0L
        var moovSize = 0L
        var size = 0
        var needFix = false
        if (f != null) {
            var infoDetailStart = 0L
            var isAbandoned = false
            while (!isAbandoned) {
                if (infoEnd > 0 && infoDetailStart > 0 && size > 0) {
                    isAbandoned = false
                    break
                }
                try {
                    var stage = f.readLong()
                    when (stage) {
                        0x10000001.toLong() -> {
                            infoEnd = f.readLong()
                        }
                        0x10000011.toLong() -> {
                            infoDetailStart = f.readLong()
                        }
                        0x10000111.toLong() -> {
                            size = f.readInt()
                            if (size <= 0) {
                                isAbandoned = true
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    isAbandoned = true
                }
            }
            if (!isAbandoned && size > 0) {
                needFix = true
            }
            f.close()
            f = null
            if (needFix) {
                try {
                    val out = openRandomAccessChannel(outUri)
                    out?.let {
                        if (AppLogger.isLoggable(Log.VERBOSE)) {
                            val message = "info : position = $infoEnd , offset = $infoDetailStart"
                            Log.v(TAG, message)
                            if (AppLogger.debugEnabled) {
                                L.log(TAG, message)
                            }
                        }
                        moovSize = infoEnd - infoDetailStart + 8
                        it.setPosition(infoEnd)
                        if (isMoovInFront) {
                            copyDirectBuffer(context, outUri, it)
                        } else {
                            copyDataChunks(context, outUri, it)
                        }
                        val endPos = it.position()
                        // truncate 截掉的是文件尾部的内容
                        if (it.channel.size() > endPos) {
                            val fileSize = it.channel.size()
                            it.channel.truncate(endPos)
                            val newSize = it.channel.size()
                            if (AppLogger.isLoggable(Log.VERBOSE)) {
                                val message =
                                    "size: $fileSize , end pos = $endPos, truncate newSize = $newSize"
                                Log.v(TAG, message)
                                if (AppLogger.debugEnabled) {
                                    L.log(TAG, message)
                                }
                            }
                        }
                        it.setPosition(infoDetailStart)
                        it.write(ByteBuffer.allocate(8).putLong(moovSize).flip() as ByteBuffer)
                        it.close()
                        return true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    val message =
                        "Exception: ${getSimpleClassName(e)} : ${e.message}"
                    EventTracker.onEvent("dev_repair_exception") {
                        putString("type", message)
                    }
                    FirebaseCrashlytics.getInstance().recordException(e)
                    return false
                } catch (e: Throwable) {
                    e.printStackTrace()
                    val message = "Throwable: ${getSimpleClassName(e)} : ${e.message}"
                    EventTracker.onEvent("dev_repair_exception") {
                        putString("type", message)
                    }
                    FirebaseCrashlytics.getInstance().recordException(e)
                    return false
                }
            }
        }
        return false
    }

    @Throws(IOException::class)
    fun copyDataChunks(context: Context, outUri: Uri, out: FloatCloseView) {
        var f: RandomAccessFile? = null
        val path = getCacheFilePath(context, outUri)
        if (!TextUtils.isEmpty(path)) {
            val cacheFile = File(path)
            if (cacheFile.exists()) {
                f = RandomAccessFile(File(path), "r")
            }
        }
        f?.let {
            var isAbandoned = false
            while (!isAbandoned) {
                try {
                    when (it.readLong()) {
                        0x10000001.toLong() -> {
                            it.readLong()
                        }
                        0x10000011.toLong() -> {
                            it.readLong()
                        }
                        0x10000111.toLong() -> {
                            val dataSize = it.readInt()
                            var totalSize = dataSize
                            // dataSize has been loaded to totalSize
                            while (totalSize > 0) {
                                val len = minOf(totalSize, 4096)
                                val bytes = ByteArray(len)
                                val rd = it.read(bytes, 0, bytes.size)
                                if (rd > 0) {
                                    val buf = ByteBuffer.allocateDirect(rd)
                                    buf.clear()
                                    buf.put(bytes, 0, rd)
                                    buf.flip()
                                    totalSize -= rd
                                    while (buf.hasRemaining()) {
                                        out.write(buf)
                                    }
                                } else {
                                    break
                                }
                            }
                            isAbandoned = true
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    isAbandoned = true
                }
            }
            it.close()
        }
    }

    @Throws(IOException::class)
    fun copyDirectBuffer(context: Context, outUri: Uri, out: FloatCloseView) {
        var f: RandomAccessFile? = null
        val path = getCacheFilePath(context, outUri)
        if (!TextUtils.isEmpty(path)) {
            val cacheFile = File(path)
            if (cacheFile.exists()) {
                f = RandomAccessFile(File(path), "r")
            }
        }
        f?.let {
            var isAbandoned = false
            while (!isAbandoned) {
                try {
                    when (it.readLong()) {
                        0x10000001.toLong() -> {
                            it.readLong()
                        }
                        0x10000011.toLong() -> {
                            it.readLong()
                        }
                        0x10000111.toLong() -> {
                            val dataSize = it.readInt()
                            val buffer = ByteBuffer.allocateDirect(dataSize)
                            val rd = it.read(buffer.array())
                            if (rd > 0) {
                                buffer.position(0)
                                out.write(buffer)
                            }
                            isAbandoned = true
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    isAbandoned = true
                }
            }
            it.close()
        }
    }
}

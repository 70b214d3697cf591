/*
 * Queues encoded samples onto a private HandlerThread and writes them there through an inner
 * Muxer, tracking written bytes against free storage and a maximum file size. Callers use
 * setOutput to choose the inner muxer and start the thread, then add tracks and start, then
 * writeSampleData, which copies each sample into a Frame message for MuxerMessageCallback. That
 * callback writes frames, calls calcFileSize, which reports low space, exhaustion or the size
 * limit through listener and requests release, and performs the final release.
 */
package com.synerix.android.lib.recorder.core.muxer

import android.content.Context
import android.media.MediaCodec
import android.media.MediaFormat
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.annotation.RequiresApi
import com.synerix.android.lib.recorder.util.reportRemainingBytes
import com.synerix.android.recorder.base.AppLogger
import app.storage.FileUtils2
import com.synerix.android.recorder.log.L
import java.io.IOException
import java.nio.ByteBuffer

class Mp4MuxerImpl(val context: Context) : Muxer {

    var muxer: Muxer? = null
    var descriptor: ParcelFileDescriptor? = null

    //write
    var writtenBytes: Long = 0L
    var segmentBytes: Long = 0L
    var totalBytes: Long = 0L

    //low space
    var remainingBytes: Long = 0L

    @Volatile
    var lowSpaceWarned: Boolean = false

    @Volatile
    var maxSizeReached: Boolean = false

    @Volatile
    var autoStopped: Boolean = false

    @Volatile
    var released: Boolean = false

    @Volatile
    var exhausted: Boolean = false

    @Volatile
    var stopping: Boolean = false

    var listener: MuxerListener? = null

    init {
        updateRemainingBytes()
    }

    override fun addAudioTrack(format: MediaFormat): Int = muxer?.addAudioTrack(format) ?: -1

    override fun addVideoTrack(format: MediaFormat): Int = muxer?.addVideoTrack(format) ?: -1

    var handlerThread: HandlerThread? = null
    var handler: Handler? = null

    val callBack = MuxerMessageCallback(this)


    override fun writeSampleData(
        trackIndex: Int,
        bufferInfo: MediaCodec.BufferInfo,
        buffer: ByteBuffer
    ) {
        val msg = Message.obtain()
        msg.what = MSG_FRAME
        val frame = Frame()
        frame.enqueueTime = System.currentTimeMillis()
        // The sample is copied because the write happens later on the handler thread: bytes from
        // offset to the buffer's limit go into a new buffer of size bytes, so that range must fit
        // in size, and the copy's info starts at offset 0. Before setOutput there is no handler
        // and the frame is dropped.
        val newInfo = MediaCodec.BufferInfo()
        buffer.position(bufferInfo.offset)
        newInfo.set(0, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags)
        frame.trackIndex = trackIndex
        frame.bufferInfo = newInfo
        val newBuffer = ByteBuffer.allocate(bufferInfo.size)
        newBuffer.put(buffer)
        newBuffer.position(0)
        frame.byteBuffer = newBuffer
        msg.obj = frame
        handler?.sendMessage(msg)
    }

    val maxFileSize = 4080218930L

    inner class Frame {
        lateinit var byteBuffer: ByteBuffer
        lateinit var bufferInfo: MediaCodec.BufferInfo
        var trackIndex: Int = 0
        var enqueueTime: Long = 0
    }

    fun calcFileSize(numBytes: Int) {
        totalBytes += numBytes
        writtenBytes += numBytes
        segmentBytes += numBytes
        remainingBytes -= numBytes
        // Once more than 80 MiB (83,886,080 bytes) has been written since the last check, free
        // space is measured again instead of only being decremented.
        if (segmentBytes > 80 * 1024 * 1024) {
            segmentBytes = 0
            updateRemainingBytes()
        }

        // Branches are exclusive and each fires once: the warning when remainingBytes * 0.9 falls
        // under 80 MiB (88 MiB left gives 79.2 MiB), exhaustion only on a later call once under 80
        // MiB, the size limit only when neither space branch fires.
        if (remainingBytes * 0.9 < 80 * 1024 * 1024 && !lowSpaceWarned) {
            lowSpaceWarned = true
            listener?.onLowSpace()
            updateRemainingBytes()
        } else if (remainingBytes < 80 * 1024 * 1024 && !exhausted) {
            exhausted = true
            listener?.onSpaceExhausted()
            AppLogger.logDebug(TAG) { "method->writeSampleData no space left auto stop" }
            release()
        } else if (writtenBytes >= maxFileSize && !maxSizeReached) {
            updateRemainingBytes()
            maxSizeReached = true
            if (AppLogger.isLoggable(5)) {
                Log.w(TAG, "method->writeSampleData exceed maxFileSize")
                if (AppLogger.debugEnabled) {
                    L.w(TAG, "method->writeSampleData exceed maxFileSize")
                }
            }
            // Above SDK 33 the listener gets onSizeLimitStop before release; otherwise autoStopped
            // makes onReleased report normalStop false, and onMaxSizeReached follows the release
            // request.
            if (Build.VERSION.SDK_INT > 33) {
                listener?.onSizeLimitStop()
                release()
            } else {
                autoStopped = true
                release()
                listener?.onMaxSizeReached()
            }
        }
    }

    var delayReported = false

    fun updateRemainingBytes() {
        // The reserve-adjusted figure is multiplied by 1024; e.g. total 1,000,000 and available
        // 500,000 give (500,000 − 10,000) × 1024 = 501,760,000. init calls this so an estimate
        // exists before the first frame.
        val totalSpace = FileUtils2.getTotalStorage(FileUtils2.getMoviesDir(context))
        // keep 1% of the total space (at most 102400) in reserve
        remainingBytes = (FileUtils2.getAvailableStorage(FileUtils2.getMoviesDir(context)) - Math.min((totalSpace * 0.01).toInt(), 102400)) * 1024L
        if (remainingBytes <= 0) {
            remainingBytes.reportRemainingBytes()
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    @Throws(IOException::class)
    fun setOutput(
        context: Context,
        uri: Uri,
        fileDescriptor: ParcelFileDescriptor?,
        hasOOM: Boolean
    ) {
        // hasOOM selects a plain MediaMuxerImpl on the raw descriptor, otherwise a CachingMuxer;
        // fileDescriptor must be non-null either way, and the handler thread starts here so later
        // writes are delivered.
        muxer = if (hasOOM) MediaMuxerImpl(fileDescriptor!!.fileDescriptor)
        else CachingMuxer(context, uri, fileDescriptor!!)
        this.descriptor = fileDescriptor
        startHandlerThread()

        muxer!!
    }


    fun startHandlerThread() {
        handlerThread = HandlerThread("Mp4MuxerImpl")
        handlerThread?.start()
        handler = Handler(handlerThread!!.looper, callBack)
    }

    /**
     * quitSafely still delivers MSG_RELEASE and frames queued before it, which the callback drops
     * because stopping is already set.
     */
    override fun release() {
        stopping = true
        handler?.sendEmptyMessage(MSG_RELEASE)
        handlerThread?.quitSafely()

    }

    override fun start() {
        muxer?.start()
        stopping = false
    }

    companion object {
        private const val TAG = "Mp4MuxerImpl"

        const val MSG_FRAME = 10001

        const val MSG_RELEASE = 10002
    }
}

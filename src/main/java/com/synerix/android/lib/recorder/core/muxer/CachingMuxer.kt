/*
 * Wraps the jcodec MP4 muxer so that MediaCodec output can be written to an MP4 file. Each track
 * keeps its newest encoded buffer in a SampleQueue until the next one arrives, so the gap between
 * the two presentation times becomes the held sample's duration. Video packets get back-to-back
 * 90000-tick timestamps and a key-frame flag found by scanning for IDR NAL units; the first packet
 * also carries the codec config. Audio frames get a 7-byte ADTS header and 44100-based timestamps.
 * Once per recording, at a later key frame, a snapshot of the movie box is built and handed to a
 * handler thread; release() flushes both queues, finishes the file and stops that thread.
 */
package com.synerix.android.lib.recorder.core.muxer

import android.content.Context
import android.media.MediaCodec
import android.media.MediaFormat
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.ParcelFileDescriptor
import android.util.Log
import com.synerix.android.lib.recorder.repair.RepairData
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import org.jcodec.codecs.h264.H264Utils
import org.jcodec.codecs.h264.io.model.NALUnit
import org.jcodec.codecs.h264.io.model.NALUnitType
import org.jcodec.common.Codec
import org.jcodec.common.VideoCodecMeta
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import org.jcodec.common.io.FileChannelWrapper
import org.jcodec.common.AudioFormat
import org.jcodec.common.model.Size
import org.jcodec.common.model.ColorSpace
import org.jcodec.containers.mp4.Brand
import org.jcodec.containers.mp4.boxes.FileTypeBox
import org.jcodec.containers.mp4.boxes.MovieBox
import org.jcodec.containers.mp4.muxer.AbstractMP4MuxerTrack
import events.ActionChannels
import org.jcodec.containers.mp4.muxer.MP4Muxer
import org.jcodec.containers.mp4.muxer.CodecMP4MuxerTrack
import org.jcodec.containers.mp4.muxer.MP4MuxerTrack
import org.jcodec.common.model.Packet

class CachingMuxer: MP4Muxer, Muxer {

    companion object {
        private const val TAG = "VidmaMuxerImpl"

        /**
         * The video track index is 0 and is hard-coded in addVideoTrack and writeSampleData; any
         * other index passed to writeSampleData is treated as audio.
         */
        private const val AUDIO_TRACK_INDEX = 1

        private const val MSG_WHAT_CACHE = 1001
        private const val MSG_WHAT_REMOVE = 1002
    }


    /**
     * Created lazily, on the first key frame that qualifies for caching, and only when mOutputUri
     * is set; release() quits it.
     */
    var mCacheThread: HandlerThread? = null
    var mCacheHandler: Handler? = null

    @Volatile
    var mVideoTrack: CodecMP4MuxerTrack? = null
    @Volatile
    var mAudioTrack: CodecMP4MuxerTrack? = null
    /**
     * Set on the first writeAudioSample call; release() reads it to tell whether an audio track
     * was added but never got a frame.
     */
    @Volatile
    var mAudioWritten = false

    // 视频时间刻度
    val mVideoTimescale = 90000
    // 音频采样率
    val mCompressionId = 44100
    /**
     * After every caching attempt that passes the key-frame and time checks, this takes that
     * packet's pts, whether or not a snapshot was built.
     */
    var mLastCachePts = 0L
    /**
     * Once set by any exception or throwable during a snapshot, no further snapshot is tried for
     * this muxer.
     */
    @Volatile
    var mCacheFailed = false
    /**
     * Assigned before MSG_WHAT_CACHE is sent, so the message handler finds the finished snapshot
     * here.
     */
    @Volatile
    var mCacheResult: RepairData? = null


    /**
     * Each queue holds at most two samples: the newest one and the one before it, which is written
     * out once the next one arrives.
     */
    val mVideoQueue = SampleQueue()
    val mAudioQueue = SampleQueue()

    var videoFrameCount = 0
    var audioFrameCount = 0

    /**
     * Cleared on the first snapshot, so at most one movie box snapshot is produced per muxer.
     */
    @Volatile
    var mFirstCache = true
    var mOutputUri: Uri? = null
    var mContext: Context? = null
    var mOutputDescriptor: ParcelFileDescriptor? = null
    val mLogThreshold = 10
    val mCacheCallback = RepairMessageCallback(this)
    var mOutput: FileChannelWrapper? = null
    /**
     * Running video position in mVideoTimescale ticks; each packet starts where the previous one
     * ended.
     */
    var mVideoPts = 0L
    /**
     * Filled by addVideoTrack from csd-0 and csd-1, then emptied by withCodecData once the first
     * video packet has carried it.
     */
    var mCodecData: List<ByteBuffer> = emptyList()

    /**
     * Leaves mOutputUri null, so writeVideoSample never builds a snapshot for a muxer made this
     * way.
     */
    constructor(output: FileChannelWrapper, fileTypeBox: FileTypeBox): super(output, fileTypeBox) {
        if (AppLogger.isLoggable(Log.VERBOSE)) {
            Log.v(TAG, "*** constructor 1 *** ")
            if (AppLogger.debugEnabled) L.d(TAG, "*** constructor 1 *** ")
        }
        mOutput = output
    }

    /**
     * Opens the file at the URI's path, so the URI must have a non-null path or the !! throws.
     */
    constructor(context: Context, outputUri: Uri) : this(FileChannelWrapper((FileOutputStream(File(outputUri.path!!))).channel), Brand.MP4.fileTypeBox) {
        if (AppLogger.isLoggable(Log.VERBOSE)) {
            Log.v(TAG, "*** constructor 2 *** ")
            if (AppLogger.debugEnabled) L.d(TAG, "*** constructor 2 *** ")
        }
        mOutputUri = outputUri
        mContext = context
    }

    /**
     * Writes through the descriptor's file descriptor; release() closes the descriptor after the
     * channel.
     */
    constructor(context: Context, outputUri: Uri, uri: ParcelFileDescriptor) : this(FileChannelWrapper(FileOutputStream(uri.fileDescriptor).channel), Brand.MP4.fileTypeBox) {
        if (AppLogger.isLoggable(Log.VERBOSE)) {
            Log.v(TAG, "*** constructor 2 *** , Thread: " + Thread.currentThread().id)
            if (AppLogger.debugEnabled) L.d(TAG, "*** constructor 2 *** , Thread: " + Thread.currentThread().id)
        }
        mOutputUri = outputUri
        mOutputDescriptor = uri
        mContext = context
    }


    override fun addAudioTrack(format: MediaFormat): Int {
        if (AppLogger.isLoggable(Log.VERBOSE)) {
            Log.v(TAG, "*** addAudioTrack *** ")
            if (AppLogger.debugEnabled) L.d(TAG, "*** addAudioTrack *** ")
        }
        val codecId = Codec.AAC
        val sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
        val channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
        // AAC audio is declared with 16-bit signed samples; the sample rate and channel count come
        // from the encoder's MediaFormat.
        val track = addCompressedAudioTrack(codecId, AudioFormat(sampleRate, 16, channelCount, true, false))
        mAudioTrack = track
        return AUDIO_TRACK_INDEX
    }

    /**
     * Returns 0 so that writeSampleData sends this track's buffers down the video path.
     */
    override fun addVideoTrack(format: MediaFormat): Int {
        if (AppLogger.isLoggable(Log.VERBOSE)) {
            Log.v(TAG, "*** addVideoTrack *** ")
            if (AppLogger.debugEnabled) L.d(TAG, "*** addVideoTrack *** ")
        }
        val width = format.getInteger(MediaFormat.KEY_WIDTH)
        val height = format.getInteger(MediaFormat.KEY_HEIGHT)
        if (AppLogger.isLoggable(Log.VERBOSE)) {
            Log.v(TAG, "*** addVideoTrack *** width = $width , height = $height")
            if (AppLogger.debugEnabled) L.d(TAG, "*** addVideoTrack *** width = $width , height = $height")
        }
        val codecId = Codec.H264

        val size: Size = Size(width, height)
        var videoConfig = VideoCodecMeta.createSimpleVideoCodecMeta(size, ColorSpace.YUV420)

        val track = addVideoTrack(codecId, videoConfig) as CodecMP4MuxerTrack
        mVideoTrack = track
        // Either buffer may be missing; listOfNotNull keeps only those present, and an empty
        // result means withCodecData leaves packets unchanged.
        var csd0 = format.getByteBuffer("csd-0")
        var csd1 = format.getByteBuffer("csd-1")
        // the SPS and PPS go in front of the first sample, where the track picks them up
        mCodecData = listOfNotNull(csd0, csd1)

        return 0
    }

    /**
     * Every call writes out the sample held from the previous call, not the one passed in, because
     * its duration is only known once the next timestamp arrives.
     */
    override fun writeSampleData(trackIndex: Int, bufferInfo: MediaCodec.BufferInfo, byteBuf: ByteBuffer) {
        if (trackIndex == 0) {
            // Only flags exactly equal to END_OF_STREAM take this path; the held sample is written
            // with a fixed 10 ms duration and both slots are cleared, while the EOS buffer itself
            // is not queued.
            if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                mVideoQueue.takeFirstSample()?.apply {
                    writeVideoSample(this)
                }
                mVideoQueue.pendingSample = null
                mVideoQueue.currentSample = null
            } else {
                // The queue keeps a reference to byteBuf, not a copy, until the next video call
                // writes it out.
                byteBuf.position(bufferInfo.offset)
                mVideoQueue.enqueue(byteBuf, bufferInfo)
                mVideoQueue.takeReadySample()?.apply {
                    writeVideoSample(this)
                }
            }
        } else {
            if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                mAudioQueue.takeFirstSample()?.apply {
                    writeAudioSample(this)
                }
                mAudioQueue.pendingSample = null
                mAudioQueue.currentSample = null
            } else {
                // Unlike video, audio data is copied into a new array, so the encoder's buffer is
                // not referenced after this call.
                val sizeOfFrame = bufferInfo.size
                val minBufferSize = sizeOfFrame + 7
                val outbuf = ByteArray(minBufferSize)

                // fill leading 7 bytes of the ADTS header.
                outbuf[0] = 0xfff.ushr(4).toByte()
                outbuf[1] = 0xff.shl(4).and(0xff).or(0b1.shl(3)).or(0b00.shl(1)).or(0b1).toByte()
                outbuf[2] = 0b01.shl(6).or(0b0100.shl(2)).or(0b0.ushr(2)).toByte()
                // The frame length in bytes 3 to 5 counts the 7 header bytes; for a 200-byte frame
                // minBufferSize is 207, giving 0 from shr(11), 25 from the middle bits and 7 shl 5
                // plus 31, which is 255, for byte 5.
                outbuf[3] = (0b10.shl(6) + minBufferSize.shr(11)).toByte()
                outbuf[4] = minBufferSize.and(0x7ff).ushr(3).toByte()
                outbuf[5] = (minBufferSize.and(7).shl(5) + 0b11111).toByte()
                outbuf[6] = 0b11111100.toByte()

                // copy data
                byteBuf.position(bufferInfo.offset)
                byteBuf.get(outbuf, 7, sizeOfFrame)
                val outByteBuf = ByteBuffer.allocate(7 + sizeOfFrame)
                outByteBuf.position(0)
                outByteBuf.put(outbuf)
                outByteBuf.position(0)

                // copy bufferInfo.
                val outBufferInfo = MediaCodec.BufferInfo()
                // The new info points at the whole header-plus-payload buffer from offset 0,
                // keeping the source presentation time and flags.
                outBufferInfo.offset = 0
                outBufferInfo.size = minBufferSize
                outBufferInfo.presentationTimeUs = bufferInfo.presentationTimeUs
                outBufferInfo.flags = bufferInfo.flags
                mAudioQueue.enqueue(outByteBuf, outBufferInfo)
                mAudioQueue.takeReadySample()?.apply {
                    writeAudioSample(this)
                }
            }
        }
    }

    /**
     * Converts microsecond times to a 44100 timescale: a presentation time of 23220 µs gives 23220
     * * 44100 / 1e6 = 1024.0, so pts 1024; every audio packet is marked as a key frame.
     */
    fun writeAudioSample(sample: Sample) {
        if (!mAudioWritten) {
            mAudioWritten = true
        }
        var buffer = sample.buffer ?: return

        val ts = sample.presentationTime
        val v = ts * mCompressionId / 1e6f
        val pts = v.toLong()
        val duration = (sample.duration * mCompressionId / 1e6f).toLong()
        val frameType = Packet.FrameType.KEY


        // debug log
        if (audioFrameCount < mLogThreshold) {
            if (AppLogger.isLoggable(Log.VERBOSE)) {
                val log = "*** audio track duration = $duration , pts = $pts , total = ${mAudioQueue.timeOffset}, Thread = ${java.lang.Thread.currentThread().id}"
                Log.v(TAG, log)
                if (AppLogger.debugEnabled) L.d(TAG, log)
            }
            audioFrameCount += 1
        }

        // Nothing is written if no audio track was added; the packet's frame number is the queue's
        // sample counter.
        mAudioTrack?.addFrame(Packet(buffer, pts, mCompressionId, duration,
            sample.frameIndex, frameType, null, sample.frameIndex.toInt()))
    }

    /**
     * Computes the packet end from the source time plus duration rather than adding up rounded
     * durations, so rounding never builds up.
     */
    fun writeVideoSample(sample: Sample) {
        val ts = sample.presentationTime
        var buffer = sample.buffer ?: return

        // video packets take back-to-back time stamps, so the track needs no composition offsets
        val v = mVideoTimescale * (ts + sample.duration) / 1e6
        // Example: ts 33333 and duration 33333 give 90000 * 66666 / 1e6 = 5999.94, so v is 5999;
        // with mVideoPts at 3000 the packet spans 3000 to 5999 with duration 2999, and the
        // duration is never less than 1.
        val pts = mVideoPts
        val duration = (v.toLong() - pts).coerceAtLeast(1L)
        mVideoPts = pts + duration


        // a sample is a key frame when it contains an IDR NAL unit
        val duplicateBuffer = buffer.duplicate()
        // Scanning a duplicate leaves the sample buffer's position untouched for the packet built
        // below.
        var isKeyFrame = false
        var nalUnit = H264Utils.nextNALUnit(duplicateBuffer)
        while (nalUnit != null) {
            val header = NALUnit.read(nalUnit!!)
            if (header.type == NALUnitType.IDR_SLICE) {
                isKeyFrame = true
                break
            }
            nalUnit = H264Utils.nextNALUnit(duplicateBuffer)
        }
        val frameType = if (isKeyFrame) Packet.FrameType.KEY else Packet.FrameType.INTER

        if (videoFrameCount < mLogThreshold) {
            if (AppLogger.isLoggable(Log.VERBOSE)) {
                val log = "*** video track duration = $duration , pts = $pts , srcPts = ${sample.presentationTime} total = ${mVideoQueue.timeOffset}, Thread: ${java.lang.Thread.currentThread().id}"
                Log.v(TAG, log)
                if (AppLogger.debugEnabled) L.d(TAG, log)
            }
            videoFrameCount += 1
        }
        // A snapshot is considered only for a key frame more than one second into the stream, and
        // only at least one second after the previous attempt.
        if (isKeyFrame && ts > 1000000L && ts - mLastCachePts >= 1000000L) {
            try {
                if (mOutputUri != null && !mCacheFailed) {
                    if (mCacheThread == null) {
                        mCacheThread = HandlerThread("cacheThread").also {
                            it.start()
                            mCacheHandler = Handler(it.looper, mCacheCallback)
                        }
                    }
                    // only the first key frame snapshot of the movie box is cached
                    if (mFirstCache && !mCacheFailed) {
                        // Cleared before the snapshot is built, so a snapshot that throws is not
                        // retried even apart from mCacheFailed.
                        mFirstCache = false
                        val startTime = System.currentTimeMillis()
                        val movieBox: MovieBox = buildMovieBox()
                        val size = mdatOffset
                        val position = out.position()
                        val time: Long = System.currentTimeMillis() - startTime
                        if (AppLogger.isLoggable(Log.VERBOSE)) {
                            Log.v(TAG, "cache media use: $time")
                            if (AppLogger.debugEnabled) L.d(TAG, "cache media use: $time")
                        }

                        // The buffer is sized from the box's own estimate plus 5120 spare bytes,
                        // then flipped so the handler reads it from the start.
                        val repairBuffer = ByteBuffer.allocateDirect(4096 + 1024 + movieBox.estimateSize())
                        movieBox.write(repairBuffer)
                        repairBuffer.flip()

                        // The snapshot records the mdat offset and the current output position
                        // alongside the serialized movie box.
                        mCacheResult = RepairData().also {
                            it.offset = size
                            it.position = position
                            it.data = repairBuffer
                        }
                        mCacheHandler?.sendEmptyMessage(MSG_WHAT_CACHE)
                    } else {
                        if (AppLogger.isLoggable(Log.VERBOSE)) {
                            Log.v(TAG, "abandon it")
                            if (AppLogger.debugEnabled) L.d(TAG, "abandon it")
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure marks caching as failed but still lets the frame below be written,
                // so recording continues without snapshots.
                e.printStackTrace()
                mCacheFailed = true
            } catch (e: Throwable) {
                e.printStackTrace()
                mCacheFailed = true
            }
            mLastCachePts = pts
        }

        // The first packet passed through withCodecData gets the SPS/PPS prepended; later packets
        // go through as they are.
        val packet = Packet(withCodecData(buffer), pts, mVideoTimescale, duration, sample.frameIndex, frameType, null, sample.frameIndex.toInt())

        mVideoTrack?.addFrame(packet)
    }

    /**
     * Writes out what is still held, audio before video, with the fixed 10 ms duration, then
     * finishes the file, closes the channel and descriptor, and stops the cache thread.
     */
    override fun release() {
        if (AppLogger.isLoggable(Log.VERBOSE)) {
            Log.v(TAG, "*** release *** ")
            if (AppLogger.debugEnabled) L.d(TAG, "*** release *** ")
        }
        // If no track was ever added, nothing is flushed or finished and the channel is not closed
        // here.
        if (mVideoTrack != null || mAudioTrack != null) {
            try {
                mAudioQueue.takeFirstSample()?.apply {
                    writeAudioSample(this)
                }
                mAudioQueue.pendingSample = null
                mAudioQueue.currentSample = null

                mVideoQueue.takeFirstSample()?.apply {
                    writeVideoSample(this)
                }
                mVideoQueue.pendingSample = null
                mVideoQueue.currentSample = null
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // A failure in finish is only logged, so the channel and descriptor below are still
            // closed.
            try {
                super.finish()
            } catch (e: Throwable) {
                AppLogger.logDebug(TAG, "super.finish() exception: ${e.javaClass.simpleName}, ${e.message}")
            }

            try {
                mOutput?.also {
                    try {
                        it.close()
                    } catch (ignored: IOException) {
                    }
                    mOutput = null
                }
                // MSG_WHAT_REMOVE is queued before quitSafely, so the handler still receives it
                // before the looper stops.
                mCacheHandler?.sendEmptyMessage(MSG_WHAT_REMOVE)
                mOutputDescriptor?.close()
                mCacheThread?.quitSafely()
            } catch (e: Throwable) {
                AppLogger.logDebug(TAG, "finish() exception: ${e.javaClass.simpleName}, ${e.message}")
            }
        }
        // An audio track that never received a frame is reported through a pending action string.
        if (mAudioTrack != null && !mAudioWritten) {
            ActionChannels.pendingAction.put("mediaCodec_record_sound_fail")
        }
        // Clearing the tracks makes a second release skip the flushing and finishing steps.
        mVideoTrack = null
        mAudioTrack = null
    }

    /**
     * Only the first call prepends the config; it then clears mCodecData. The csd buffers are
     * copied via duplicate so their positions stay unchanged, while the sample buffer is consumed.
     */
    fun withCodecData(buffer: ByteBuffer): ByteBuffer {
        if (mCodecData.isEmpty()) return buffer
        val data = ByteBuffer.allocate(mCodecData.sumOf { it.remaining() } + buffer.remaining())
        mCodecData.forEach { data.put(it.duplicate()) }
        data.put(buffer)
        data.flip()
        mCodecData = emptyList()
        return data
    }

    override fun finalizeHeader(): MovieBox {
        // each finish adds the avcC / esds box again
        tracks.forEach { it.entries.firstOrNull()?.removeChildren(arrayOf("avcC", "esds")) }
        // Stripping the boxes first leaves each sample entry with a single avcC or esds after the
        // superclass adds it back.
        return super.finalizeHeader()
    }

    // a movie box of the samples written so far; the tracks go on taking samples afterwards
    fun buildMovieBox(): MovieBox {
        // Reads each track's private sampleDurations list by reflection and notes its length
        // before finalizing.
        val durations = tracks.map { sampleDurationsField.get(it) as MutableList<*> }
        val counts = durations.map { it.size }
        // finalizeHeader marks the tracks finished and may append to these lists, which the loop
        // below undoes.
        val movieBox = finalizeHeader()
        // Setting finished back to false lets the tracks go on accepting frames after the
        // snapshot.
        tracks.forEachIndexed { i, track ->
            finishedField.setBoolean(track, false)
            // Trims any entries added during finalization, so a later finish counts each sample
            // only once.
            while (durations[i].size > counts[i]) {
                durations[i].removeAt(durations[i].size - 1)
            }
        }
        return movieBox
    }

    /**
     * Reflection on jcodec's private fields; a jcodec version without these field names throws
     * while the muxer is being constructed.
     */
    private val finishedField = AbstractMP4MuxerTrack::class.java.getDeclaredField("finished").apply {
        isAccessible = true
    }

    private val sampleDurationsField = MP4MuxerTrack::class.java.getDeclaredField("sampleDurations").apply {
        isAccessible = true
    }

    /**
     * Nothing is set up here: tracks are added by addAudioTrack and addVideoTrack, and the cache
     * thread is started only when the first snapshot is attempted.
     */
    override fun start() {
        if (AppLogger.isLoggable(Log.VERBOSE)) {
            Log.v(TAG, "*** start *** ")
            if (AppLogger.debugEnabled) L.d(TAG, "*** start *** ")
        }
    }


    /**
     * Holds one buffer back per track so that its duration can be taken from the next buffer's
     * timestamp.
     */
    inner class SampleQueue {
        var currentSample: Sample? = null
        var pendingSample: Sample? = null
        var timeOffset = 0L
        var totalDuration = 0L
        var sampleCounter = 0

        /**
         * Each call moves the current sample to pending, so pending is always the one just before
         * the newest.
         */
        fun enqueue(buffer: ByteBuffer, bufferInfo: MediaCodec.BufferInfo) {
            if (currentSample != null) {
                pendingSample = currentSample
            }
            currentSample = Sample().apply {
                this.info = bufferInfo
                this.buffer = buffer
            }
        }

        /**
         * Returns the newest sample as the last one, stamped with the running time offset and a
         * fixed duration, since no later timestamp exists.
         */
        fun takeFirstSample(): Sample? {
            val sample = currentSample
            sample?.presentationTime = timeOffset
            // The fixed duration is 10000 µs, which is 900 video ticks or 441 audio units.
            sample?.duration = 10000L
            sample?.frameIndex = totalDuration
            timeOffset += 10000L
            return sample
        }

        /**
         * Returns null until two samples have been queued; for source times 0 and 33333 the
         * pending sample gets presentation time 0 and duration 33333.
         */
        fun takeReadySample(): Sample? {
            val sample = pendingSample
            if (sample != null && currentSample != null) {
                val ts1 = sample.info?.presentationTimeUs ?: 0L
                val ts2 = currentSample?.info?.presentationTimeUs ?: 0L
                val diff = ts2 - ts1
                sample.presentationTime = ts1
                sample.duration = diff
                timeOffset += sample.duration
                sample.frameIndex = totalDuration
                totalDuration += 1
                // sampleCounter goes up once for every 30 ready samples, for example at the 30th
                // and 60th.
                if (totalDuration % 30 == 0L) {
                    sampleCounter += 1
                }
            }
            return sample
        }
    }

    /**
     * Carries a buffer with its source info; presentationTime and duration are in microseconds and
     * frameIndex is the queue's sample number.
     */
    inner class Sample {
        var buffer: ByteBuffer? = null
        var info: MediaCodec.BufferInfo? = null
        var presentationTime = 0L
        var frameIndex = 0L
        var duration = 0L
    }
}

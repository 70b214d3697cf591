package com.synerix.android.lib.recorder.core.muxer

import android.content.Context
import android.media.MediaCodec
import android.media.MediaFormat
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.ParcelFileDescriptor
import android.util.Log
import com.synerix.android.lib.recorder.repair.RepairResult
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import com.google.android.gms.internal.ads.l32
import nalparser.NalReader
import nalunit.NalHeader
import nalunit.NalType
import codec.CodecId
import codec.VideoConfig
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import output.ChannelOutput
import output.MuxerOutput
import model.ImageSize
import media.MediaPacket
import media.MuxerConfig
import media.TrackType
import boxes.AudioSampleEntry
import boxes.Box
import boxes.MovieBox
import boxes.SampleEntry
import events.ActionChannels
import muxing.BaseMuxer
import muxing.MuxerTrack
import org.jcodec.common.model.Packet

class CachingMuxer: BaseMuxer, Muxer {

    companion object {
        private const val TAG = "VidmaMuxerImpl"

        private const val AUDIO_TRACK_INDEX = 1

        private const val MSG_WHAT_CACHE = 1001
        private const val MSG_WHAT_REMOVE = 1002
    }


    var mCacheThread: HandlerThread? = null
    var mCacheHandler: Handler? = null

    @Volatile
    var mVideoTrack: MuxerTrack? = null
    @Volatile
    var mAudioTrack: MuxerTrack? = null
    @Volatile
    var mAudioWritten = false

    // 视频时间刻度
    val mVideoTimescale = 90000
    // 音频采样率
    val mCompressionId = 44100
    var mLastCachePts = 0L
    @Volatile
    var mCacheFailed = false
    @Volatile
    var mCacheResult: RepairResult? = null


    val mVideoQueue = SampleQueue()
    val mAudioQueue = SampleQueue()

    var videoFrameCount = 0
    var audioFrameCount = 0

    @Volatile
    var mFirstCache = true
    var mOutputUri: Uri? = null
    var mContext: Context? = null
    var mOutputDescriptor: ParcelFileDescriptor? = null
    val mLogThreshold = 10
    val mCacheCallback = MuxerCacheCallback(this)
    var mOutput: MuxerOutput? = null

    constructor(output: ChannelOutput, fileTypeBox: Box): super(output, fileTypeBox) {
        if (AppLogger.isLoggable(Log.VERBOSE)) {
            Log.v(TAG, "*** constructor 1 *** ")
            if (AppLogger.debugEnabled) L.d(TAG, "*** constructor 1 *** ")
        }
        mOutput = output
    }

    constructor(context: Context, outputUri: Uri) : this(ChannelOutput((FileOutputStream(File(outputUri.path!!))).channel), MuxerConfig.DEFAULT.fileTypeBox) {
        if (AppLogger.isLoggable(Log.VERBOSE)) {
            Log.v(TAG, "*** constructor 2 *** ")
            if (AppLogger.debugEnabled) L.d(TAG, "*** constructor 2 *** ")
        }
        mOutputUri = outputUri
        mContext = context
    }

    constructor(context: Context, outputUri: Uri, uri: ParcelFileDescriptor) : this(ChannelOutput(FileOutputStream(uri.fileDescriptor).channel), MuxerConfig.DEFAULT.fileTypeBox) {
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
        val codecId = CodecId.AAC
        val track = createTrack(TrackType.AUDIO, codecId)

        val name = MuxerTrack.CODEC_NAMES[track.codecId]
        val create = SampleEntry.create(0, name)
        val shortValue = 1.toShort()
        val audioSampleEntry2 = AudioSampleEntry(create)
        audioSampleEntry2.channelCount = shortValue
        audioSampleEntry2.streamCount = shortValue
        audioSampleEntry2.sampleSize = 16
        audioSampleEntry2.sampleRate = 44100
        audioSampleEntry2.compressionId = 0
        audioSampleEntry2.packetSize = 0
        audioSampleEntry2.samplesPerPacket = 65534
        audioSampleEntry2.bytesPerPacket = 0
        audioSampleEntry2.bytesPerFrame = 0
        audioSampleEntry2.bytesPerSample = 0
        audioSampleEntry2.formatFlags = 0
        audioSampleEntry2.version = 2
        audioSampleEntry2.revision = 0
        l32.a(!track.finished, "The muxer track has finished muxing")
        track.sampleEntries.add(audioSampleEntry2)
        mAudioTrack = track
        return AUDIO_TRACK_INDEX
    }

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
        val codecId = CodecId.AVC

        val size: ImageSize = ImageSize(width, height)
        var videoConfig = VideoConfig()
        videoConfig.size = size

        val track = createTrack(TrackType.VIDEO, codecId)
        track.setConfig(videoConfig)
        mVideoTrack = track
        var csd0 = format.getByteBuffer("csd-0")
        var csd1 = format.getByteBuffer("csd-1")
        mVideoTrack?.addCodecData(csd0)
        mVideoTrack?.addCodecData(csd1)

        return 0
    }

    override fun writeSampleData(trackIndex: Int, bufferInfo: MediaCodec.BufferInfo, byteBuf: ByteBuffer) {
        if (trackIndex == 0) {
            if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                mVideoQueue.takeFirstSample()?.apply {
                    writeVideoSample(this)
                }
                mVideoQueue.pendingSample = null
                mVideoQueue.currentSample = null
            } else {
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
                val sizeOfFrame = bufferInfo.size
                val minBufferSize = sizeOfFrame + 7
                val outbuf = ByteArray(minBufferSize)

                // fill leading 7 bytes of the ADTS header.
                outbuf[0] = 0xfff.ushr(4).toByte()
                outbuf[1] = 0xff.shl(4).and(0xff).or(0b1.shl(3)).or(0b00.shl(1)).or(0b1).toByte()
                outbuf[2] = 0b01.shl(6).or(0b0100.shl(2)).or(0b0.ushr(2)).toByte()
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

        mAudioTrack?.writeSample(MediaPacket(buffer, pts, mCompressionId, duration,
            sample.frameIndex, frameType, sample.frameIndex.toInt()))
    }

    fun writeVideoSample(sample: Sample) {
        val ts = sample.presentationTime
        var buffer = sample.buffer ?: return

        val v = mVideoTimescale * ts / 1e6f
        val pts = v.toLong()
        val duration = (sample.duration * mVideoTimescale / 1e6f).toLong()


        // a sample is a key frame when it contains an IDR NAL unit
        val duplicateBuffer = buffer.duplicate()
        var isKeyFrame = false
        var nalUnit = NalReader.nextNal(duplicateBuffer)
        while (nalUnit != null) {
            val header = NalHeader.parse(nalUnit!!)
            if (header.type == NalType.IDR) {
                isKeyFrame = true
                break
            }
            nalUnit = NalReader.nextNal(duplicateBuffer)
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
                        mFirstCache = false
                        val startTime = System.currentTimeMillis()
                        val movieBox: MovieBox = buildMovieBox()
                        val size = dataStart
                        val position = channel.position()
                        val time: Long = System.currentTimeMillis() - startTime
                        if (AppLogger.isLoggable(Log.VERBOSE)) {
                            Log.v(TAG, "cache media use: $time")
                            if (AppLogger.debugEnabled) L.d(TAG, "cache media use: $time")
                        }

                        val repairBuffer = ByteBuffer.allocateDirect(4096 + 1024 + movieBox.size().toInt())
                        movieBox.write(repairBuffer)
                        repairBuffer.flip()

                        mCacheResult = RepairResult().also {
                            it.dataStart = size
                            it.position = position
                            it.buffer = repairBuffer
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
                e.printStackTrace()
                mCacheFailed = true
            } catch (e: Throwable) {
                e.printStackTrace()
                mCacheFailed = true
            }
            mLastCachePts = pts
        }

        val packet = MediaPacket(buffer, pts, mVideoTimescale, duration, sample.frameIndex, frameType, sample.frameIndex.toInt())

        mVideoTrack?.writeSample(packet)
    }

    override fun release() {
        if (AppLogger.isLoggable(Log.VERBOSE)) {
            Log.v(TAG, "*** release *** ")
            if (AppLogger.debugEnabled) L.d(TAG, "*** release *** ")
        }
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
                mCacheHandler?.sendEmptyMessage(MSG_WHAT_REMOVE)
                mOutputDescriptor?.close()
                mCacheThread?.quitSafely()
            } catch (e: Throwable) {
                AppLogger.logDebug(TAG, "finish() exception: ${e.javaClass.simpleName}, ${e.message}")
            }
        }
        if (mAudioTrack != null && !mAudioWritten) {
            ActionChannels.pendingAction.put("mediaCodec_record_sound_fail")
        }
        mVideoTrack = null
        mAudioTrack = null
    }

    override fun start() {
        if (AppLogger.isLoggable(Log.VERBOSE)) {
            Log.v(TAG, "*** start *** ")
            if (AppLogger.debugEnabled) L.d(TAG, "*** start *** ")
        }
    }


    inner class SampleQueue {
        var currentSample: Sample? = null
        var pendingSample: Sample? = null
        var timeOffset = 0L
        var totalDuration = 0L
        var sampleCounter = 0

        fun enqueue(buffer: ByteBuffer, bufferInfo: MediaCodec.BufferInfo) {
            if (currentSample != null) {
                pendingSample = currentSample
            }
            currentSample = Sample().apply {
                this.info = bufferInfo
                this.buffer = buffer
            }
        }

        fun takeFirstSample(): Sample? {
            val sample = currentSample
            sample?.presentationTime = timeOffset
            sample?.duration = 10000L
            sample?.frameIndex = totalDuration
            timeOffset += 10000L
            return sample
        }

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
                if (totalDuration % 30 == 0L) {
                    sampleCounter += 1
                }
            }
            return sample
        }
    }

    inner class Sample {
        var buffer: ByteBuffer? = null
        var info: MediaCodec.BufferInfo? = null
        var presentationTime = 0L
        var frameIndex = 0L
        var duration = 0L
    }
}

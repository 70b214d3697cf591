/*
 * Trims an MP4 to a time window by copying samples from a MediaExtractor into a MediaMuxer, and
 * can scale the audio volume. trimMediaFd and trimMediaPath open both ends and copy the source
 * rotation, then hand off to trimMedia. trimMedia picks tracks, seeks, rebases each timestamp to
 * the first kept frame, and writes samples until end of input or the end time. When the volume
 * changes, audio is decoded by the decoder held in VolumeAudioEncoder, scaled here as PCM,
 * re-encoded by it, and written through a SampleWriter that reads the shared current-track IntRef.
 * trimMedia stops and releases the muxer it is given.
 */
package app.media

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.annotation.RequiresApi
import com.synerix.android.lib.media.editor.save.LiteExportTask
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import java.io.FileDescriptor
import java.io.IOException
import java.nio.ByteBuffer
import java.util.HashMap
import kotlin.jvm.internal.Ref
import kotlin.math.max

object Mp4ClipUtils {
    private const val TAG = "Mp4ClipUtils"

    // Logs to logcat and, when enabled, to L as well.
    private fun log(priority: Int, tag: String, msg: String) {
        if (AppLogger.isLoggable(priority)) {
            // Only VERBOSE goes to Log.v; any other priority that passes isLoggable is written at
            // debug level.
            if (priority == Log.VERBOSE) {
                Log.v(tag, msg)
                if (AppLogger.debugEnabled) {
                    L.v(tag, msg)
                }
            } else {
                Log.d(tag, msg)
                if (AppLogger.debugEnabled) {
                    L.d(tag, msg)
                }
            }
        }
    }

    /**
     * Requires an extractor with its data source set and a muxer that has not been started.
     * beginMs and endMs are in milliseconds, and an endMs of zero or less means no end bound. A
     * volume at or below 0.05 drops audio tracks, a volume above 0.05 and below 0.95 re-encodes
     * audio at that gain, and 0.95 or more copies audio unchanged. The muxer is stopped and
     * released before returning; the extractor is not.
     */
    @SuppressLint("WrongConstant")
    @Throws(IOException::class)
    fun trimMedia(
        extractor: MediaExtractor, muxer: MediaMuxer,
        beginMs: Int, endMs: Int, volume: Float, listener: LiteExportTask.ProgressListener?
    ) {
        val trackCount = extractor.trackCount
        val trackMap = HashMap<Int, Int>(trackCount)
        val needVolume = volume > 0.05
        // Long arithmetic keeps large times from overflowing Int: 3,000,000 ms becomes
        // 3,000,000,000 µs, which is past the Int range.
        val beginUs = beginMs * 1000L
        val endUs = endMs * 1000L
        var maxInputSize = -1
        // Stays -1 when no audio track is kept, so every sample then compares as non-audio in the
        // checks below.
        var audioTrackIndex = -1
        var volumeAudioEncoder: VolumeAudioEncoder? = null
        for (i in 0 until trackCount) {
            var useTrack = false
            val format = extractor.getTrackFormat(i)
            val mime = format.getString(MediaFormat.KEY_MIME)

            // Audio tracks are kept only when needVolume holds; at volume 0.05 or less they fall
            // through both branches and are left out of the output.
            if (mime?.startsWith("audio/") == true && needVolume) {
                useTrack = true
                audioTrackIndex = i

                if (volume < 0.95) {
                    // The decoder is created and started here, while the encoder is created lazily
                    // on the first call to VolumeAudioEncoder.encode.
                    volumeAudioEncoder = VolumeAudioEncoder(volume).apply {
                        inputFormat = format
                        format.getString(MediaFormat.KEY_MIME)?.let { mimeType ->
                            decoder = MediaCodec.createDecoderByType(mimeType).apply {
                                configure(format, null, null, 0)
                                start()
                            }
                        }
                    }
                }


            } else if (mime?.startsWith("video/") == true) {
                useTrack = true
            }

            if (useTrack) {
                extractor.selectTrack(i)
                // trackMap maps each extractor track index to its muxer track index; every
                // addTrack call has to come before muxer.start below.
                val index = muxer.addTrack(format)
                trackMap[i] = index
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    val newSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
                    // The shared sample buffer must fit the largest sample of any kept track, so
                    // the biggest KEY_MAX_INPUT_SIZE wins.
                    maxInputSize = if (newSize > maxInputSize) newSize else maxInputSize
                }
            }
        }

        // Falls back to 1 MiB when no kept track reports a maximum input size.
        if (maxInputSize < 0) maxInputSize = 1048576

        // Set up the starting time for extractor.
        if (beginUs > 0) {
            log(Log.DEBUG, TAG, "extractor seekTo = $beginUs")
            // Seeking to the previous sync sample can land before beginUs, so the first kept frame
            // times are measured afterwards to rebase timestamps.
            extractor.seekTo(beginUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
        }

        val bufferInfo = MediaCodec.BufferInfo()
        val offset = 0
        // One buffer is reused for every sample read from the extractor.
        val dstBuf = ByteBuffer.allocate(maxInputSize)
        var pts = -1L
        // Held in an IntRef so that the SampleWriter built for audio reads the track index that is
        // current at write time.
        val trackIndexRef = Ref.IntRef().apply {
            element = -1
        }
        // -1 means not yet seen; once set, each value is the zero point that rebases its track's
        // timestamps.
        var firstAudioFrameTime = -1L
        var firstVideoFrameTime = -1L
        // Becomes true while the first re-encoded audio sample is handled; after that, no
        // zero-filled padding is inserted before audio.
        var needAddBlack = false

        muxer.start()
        if (beginUs > 0) {
            // Scans forward past audio samples to the first non-audio sample and uses its time
            // plus 10,000 µs as a corrected start; for example, a first video sample at 2,000,000
            // gives 2,010,000.
            var fixBeginTime = -1L
            while (true) {
                val sampleSize = extractor.readSampleData(dstBuf, offset)
                if (sampleSize < 0) {
                    log(Log.DEBUG, TAG, "Saw input EOS.")
                    break
                } else {
                    trackIndexRef.element = extractor.sampleTrackIndex
                    if (trackIndexRef.element != audioTrackIndex) {
                        log(Log.DEBUG, TAG, "**** fix start pts = ${extractor.sampleTime}")
                        fixBeginTime = extractor.sampleTime + 10000
                    }
                    extractor.advance()
                    if (fixBeginTime >= 0L) {
                        break
                    }
                }
            }
            // If the scan reached end of input without a non-audio sample, fixBeginTime is still
            // -1, so the requested beginUs is used.
            if (fixBeginTime <= 0L) {
                fixBeginTime = beginUs
            }
            if (fixBeginTime > 0) {
                log(Log.DEBUG, TAG, "fix start pts  = $fixBeginTime")
                // Seeks again so the main loop restarts at the sync sample at or before the
                // corrected time, re-reading the samples the scan consumed.
                extractor.seekTo(fixBeginTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            }
        }

        while (true) {
            bufferInfo.offset = offset
            // readSampleData returns a negative size at end of input, which ends the copy.
            bufferInfo.size = extractor.readSampleData(dstBuf, offset)
            if (bufferInfo.size < 0) {
                log(Log.DEBUG, TAG, "Saw input EOS.")
                bufferInfo.size = 0
                break
            } else {
                trackIndexRef.element = extractor.sampleTrackIndex
                pts = extractor.sampleTime
                bufferInfo.presentationTimeUs = pts
                if (beginUs > 0) {
                    // With only one kept track, its first sample sets the video start even if it
                    // is the audio track, so an audio-only clip still has a firstVideoFrameTime
                    // for the check in the volume path.
                    if (firstVideoFrameTime == -1L && (trackIndexRef.element != audioTrackIndex || trackMap.size == 1)) {
                        firstVideoFrameTime = pts
                        log(Log.VERBOSE, TAG, "firstVideoFrameUs = $firstVideoFrameTime")
                    }

                    if (firstAudioFrameTime == -1L && trackIndexRef.element == audioTrackIndex) {
                        firstAudioFrameTime = bufferInfo.presentationTimeUs
                        log(Log.VERBOSE, TAG, "firstAudioFrameUs = $firstAudioFrameTime")
                    }
                } else {
                    // Without a begin offset both bases are 0, so timestamps pass through
                    // unchanged.
                    firstVideoFrameTime = 0
                    firstAudioFrameTime = 0
                }
                // The first sample of any track past endUs stops the whole copy, because the
                // samples of all tracks arrive interleaved from one extractor; an endUs of zero or
                // less disables this cut.
                if (endUs > 0 && bufferInfo.presentationTimeUs > endUs) {
                    log(Log.DEBUG, TAG, "The current sample is over the trim end time.")
                    listener?.onProgress(100)
                    break
                }
                // Passes the extractor's sample flags straight into the BufferInfo used for
                // writing.
                bufferInfo.flags = extractor.sampleFlags
                val shouldVolume =
                    trackIndexRef.element == audioTrackIndex && needVolume && volumeAudioEncoder != null

                if (shouldVolume) {
                    // Audio time relative to the first audio sample; for example, 2,323,000 with a
                    // first audio sample at 2,300,000 gives 23,000. Samples reaching the check
                    // below with no video start yet, or with a video start later than their own
                    // time, are dropped without being written.
                    val curTime = bufferInfo.presentationTimeUs - firstAudioFrameTime

                    //判断两路是否正常
                    if (0 <= firstVideoFrameTime && firstVideoFrameTime <= bufferInfo.presentationTimeUs) {
                        // Example: video starting at 2,000,000 and audio at 2,300,000 give a gap
                        // of 300,000, which is kept; audio starting at 2,150,000 gives 150,000,
                        // which is zeroed.
                        var videoAudioGap = firstAudioFrameTime - firstVideoFrameTime

                        //如果音视频之间的差距大于200， 则认为是存在音视频差异的
                        if ((videoAudioGap < 200000) && !needAddBlack) {
                            //音视频之间的差异太小就改为 0
                            videoAudioGap = 0
                            needAddBlack = true
                        }

                        // appendGap is nonzero only for the first re-encoded sample, and only when
                        // the gap is at least 200,000 µs, since needAddBlack is true for every
                        // sample after that.
                        val appendGap = if (needAddBlack) 0L else videoAudioGap

                        // Places audio on the video timeline: with a kept gap of 300,000 and a
                        // curTime of 23,000, the sample goes to 323,000; with a zeroed gap, audio
                        // starts at 0.
                        bufferInfo.presentationTimeUs = curTime + videoAudioGap
                        // Built for each sample; it writes to trackMap[trackIndexRef.element],
                        // which at this point is the audio track.
                        val sampleWriter = SampleWriter(muxer, trackMap, trackIndexRef)
                        volumeAudioEncoder?.decoder?.let { decoder ->
                            val decoderOutputInfo = MediaCodec.BufferInfo()

                            var outputStreamEnd = false
                            var inputStreamEnd = false

                            var noOutputCounter = 0
                            var inputQueued = false

                            // Queues this one sample once, then polls for output until one decoded
                            // buffer is handled or more than 20 polls of 10,000 µs time out;
                            // output format changes keep the loop going.
                            while (!inputStreamEnd && !outputStreamEnd) {
                                // Once the sample is queued, -1 skips further input dequeues so
                                // the same data is not queued twice.
                                val inputBufferId = if (inputQueued) -1 else decoder.dequeueInputBuffer(10000L)

                                if (inputBufferId >= 0) {
                                    decoder.getInputBuffer(inputBufferId)?.apply {
                                        //put the data
                                        put(dstBuf)
                                    }
                                    val pcmDataSize = bufferInfo.size
                                    if (pcmDataSize < 0) {
                                        log(
                                            Log.DEBUG,
                                            "AudioVolumeUtils",
                                            "InputBuffer BUFFER_FLAG_END_OF_STREAM"
                                        )
                                        decoder.queueInputBuffer(
                                            inputBufferId,
                                            0,
                                            0,
                                            0,
                                            MediaCodec.BUFFER_FLAG_END_OF_STREAM
                                        )
                                        inputStreamEnd = true
                                    } else {
                                        val inputPresentationTimeUs = bufferInfo.presentationTimeUs
                                        decoder.queueInputBuffer(
                                            inputBufferId,
                                            0,
                                            pcmDataSize,
                                            inputPresentationTimeUs,
                                            0
                                        )
                                        inputQueued = true
                                    }
                                }

                                val outputBufferId =
                                    decoder.dequeueOutputBuffer(decoderOutputInfo, 10000L)
                                when (outputBufferId) {
                                    // The decoder's PCM encoding is read only on API 24 and above;
                                    // otherwise pcmEncoding keeps its 16-bit default.
                                    MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                                        val format = decoder.outputFormat
                                        if (format.containsKey(MediaFormat.KEY_PCM_ENCODING) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            volumeAudioEncoder.pcmEncoding =
                                                format.getInteger(MediaFormat.KEY_PCM_ENCODING)
                                            log(Log.VERBOSE, "AudioVolumeUtils", "16bit = 2 , 8bit = 3")
                                            log(
                                                Log.VERBOSE,
                                                "AudioVolumeUtils",
                                                "current pcm encoding : ${volumeAudioEncoder.pcmEncoding}"
                                            )
                                        }
                                    }

                                    MediaCodec.INFO_TRY_AGAIN_LATER -> {
                                        noOutputCounter++

                                        if (noOutputCounter > 20) {
                                            log(
                                                Log.DEBUG,
                                                "AudioVolumeUtils",
                                                "dequeueOutputBuffer timed out! break"
                                            )
                                            // This break leaves only the per-sample decode loop;
                                            // the sample is then skipped and the copy continues
                                            // with the next one.
                                            break
                                        }
                                    }

                                    else -> {
                                        if (outputBufferId >= 0) {
                                            // Uses the later of the rebased input time and the
                                            // decoder's output time.
                                            val presentationTimeUs = max(
                                                bufferInfo.presentationTimeUs,
                                                decoderOutputInfo.presentationTimeUs
                                            )
                                            if (appendGap > 0) {
                                                // Padding example: an appendGap of 300,000 and a
                                                // presentationTimeUs of 300,000 give a fixGap of
                                                // 277,000. Zero-filled frames of the decoded size
                                                // are then encoded at 0, 23,000 and so on up to
                                                // 276,000, thirteen frames in all, before this
                                                // buffer.
                                                val fixGap = max(
                                                    appendGap,
                                                    presentationTimeUs
                                                ) - 23000
                                                if (fixGap > 23000) {
                                                    var addPts = 0L
                                                    while (addPts < fixGap) {
                                                        volumeAudioEncoder.encode(
                                                            ByteArray(decoderOutputInfo.size),
                                                            decoderOutputInfo.size,
                                                            addPts, sampleWriter
                                                        )
                                                        log(
                                                            Log.VERBOSE,
                                                            "AudioVolumeUtils",
                                                            "append frame pts:$addPts"
                                                        )
                                                        addPts += 23000
                                                    }
                                                }
                                            }

                                            // Copies the decoded PCM out of the codec buffer
                                            // before scaling.
                                            val outputBuffer =
                                                decoder.getOutputBuffer(outputBufferId)
                                            val pcmDataSize = decoderOutputInfo.size
                                            var pcmData = ByteArray(pcmDataSize)
                                            outputBuffer?.get(pcmData)
                                            outputBuffer?.clear()

                                            // Empty outputs are released without being encoded.
                                            if (pcmDataSize != 0) {
                                                val encoding = volumeAudioEncoder.pcmEncoding
                                                val volume = volumeAudioEncoder.volume
                                                when (encoding) {
                                                    // For 8-bit samples, each byte is multiplied by
                                                    // volume and truncated back to a byte.
                                                    AudioFormat.ENCODING_PCM_8BIT -> {
                                                        var index = 0
                                                        while (index < pcmDataSize) {
                                                            pcmData[index] =
                                                                (pcmData[index] * volume).toInt()
                                                                    .toByte()
                                                            index++
                                                        }
                                                    }

                                                    // 16-bit samples are read little-endian into shorts,
                                                    // scaled, and written back; for example, bytes 0x10,
                                                    // 0x02 give 528, volume 0.5 turns that into 264,
                                                    // stored as 0x08, 0x01.
                                                    AudioFormat.ENCODING_PCM_16BIT -> {
                                                        val shortData =
                                                            ShortArray(pcmDataSize / 2)
                                                        var index = 0
                                                        while (index < shortData.size) {
                                                            shortData[index] = pcmData[index * 2].toShort()
                                                            shortData[index] =
                                                                (shortData[index].toInt() and 0xff or
                                                                        ((pcmData[index * 2 + 1].toInt() and 0xff) shl 8)).toShort()
                                                            index++
                                                        }

                                                        index = 0
                                                        while (index < shortData.size) {
                                                            // On this path volume stays below 0.95, so the
                                                            // scaled value always fits in a Short; toInt
                                                            // truncates toward zero.
                                                            shortData[index] =
                                                                (shortData[index] * volume).toInt().toShort()
                                                            index++
                                                        }

                                                        // Rebuilt with an even length, which drops a
                                                        // trailing odd byte if the decoder returned one.
                                                        pcmData = ByteArray(shortData.size * 2)
                                                        index = 0
                                                        while (index < shortData.size) {
                                                            pcmData[index * 2] =
                                                                (shortData[index].toInt() and 0x00ff).toByte()
                                                            pcmData[index * 2 + 1] =
                                                                ((shortData[index].toInt() and 0xff00) shr 8).toByte()
                                                            index++
                                                        }
                                                    }
                                                }

                                                // The decoded size, not the length of pcmData, is
                                                // passed on; encode uses it to pick the channel
                                                // count.
                                                volumeAudioEncoder.encode(
                                                    pcmData, decoderOutputInfo.size,
                                                    presentationTimeUs, sampleWriter
                                                )
                                            }
                                            decoder.releaseOutputBuffer(outputBufferId, false)
                                            // Only one decoded buffer is taken per sample; any
                                            // further output the decoder holds is left for the
                                            // loops of later samples.
                                            outputStreamEnd = true
                                        }
                                    }
                                }
                            }
                        }
                        // Set after the first sample that passed the check, so padding happens at
                        // most once.
                        needAddBlack = true
                    }
                } else {
                    // Copied samples are rebased on their own track's first time; for example,
                    // video at 2,040,000 with a first video frame at 2,000,000 is written at
                    // 40,000.
                    val startTime = when (trackIndexRef.element) {
                        audioTrackIndex -> firstAudioFrameTime
                        else -> firstVideoFrameTime
                    }
                    bufferInfo.presentationTimeUs = bufferInfo.presentationTimeUs - startTime

                    if (trackIndexRef.element != audioTrackIndex) {
                        val duration = endUs - firstVideoFrameTime
                        // Example: an endUs of 5,000,000, a first video frame at 2,000,000 and a
                        // rebased time of 1,500,000 give a progress of 50.
                        val progress: Int = (bufferInfo.presentationTimeUs.toFloat() / duration * 100).toInt()
                        listener?.onProgress(progress)
                    }

                    // The !! holds because the extractor only returns samples from the tracks
                    // selected above, and all of those are in trackMap.
                    muxer.writeSampleData(trackMap[trackIndexRef.element]!!, dstBuf, bufferInfo)
                }

                extractor.advance()
            }
        }

        // Called after any loop exit, whether at end of input or at the end-time cut.
        listener?.onFinish()

        if (volumeAudioEncoder != null) {
            // Codec shutdown errors are printed and ignored, so the muxer is still stopped below.
            try {
                volumeAudioEncoder.decoder?.stop()
                volumeAudioEncoder.decoder?.release()
                volumeAudioEncoder.encoder?.stop()
                volumeAudioEncoder.encoder?.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // stop finishes the MP4 output; after release, neither this code nor the caller can use
        // the muxer again.
        muxer.stop()
        muxer.release()
    }

    /**
     * Needs API 26 for the MediaMuxer constructor that takes a FileDescriptor. The source rotation
     * is read as a string of degrees, with null treated as 0, and set as the orientation hint
     * before trimMedia starts the muxer; non-numeric metadata throws NumberFormatException.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    @Throws(IOException::class)
    fun trimMediaFd(
        src: FileDescriptor,
        dst: FileDescriptor,
        beginMs: Int,
        endMs: Int,
        volume: Float,
        listener: LiteExportTask.ProgressListener?
    ) {
        val extractor = MediaExtractor().apply {
            setDataSource(src)
        }
        val muxer = MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        MediaMetadataRetriever().apply {
            setDataSource(src)
        }.also {
            val degree = it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                ?.toInt() ?: 0
            if (degree >= 0) {
                muxer.setOrientationHint(degree)
            }
        }
        trimMedia(extractor, muxer, beginMs, endMs, volume, listener)
    }

    /**
     * Same as trimMediaFd, but it opens both ends by file path, so it has no API 26 requirement.
     */
    @Throws(IOException::class)
    fun trimMediaPath(
        src: String,
        dst: String,
        beginMs: Int,
        endMs: Int,
        volume: Float,
        listener: LiteExportTask.ProgressListener?
    ) {
        val extractor = MediaExtractor().apply {
            setDataSource(src)
        }
        val muxer = MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        MediaMetadataRetriever().apply {
            setDataSource(src)
        }.also {
            val degree = it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                ?.toInt() ?: 0
            if (degree >= 0) {
                muxer.setOrientationHint(degree)
            }
        }
        trimMedia(extractor, muxer, beginMs, endMs, volume, listener)
    }

    /**
     * Opens a content URI and returns the descriptor only if it is valid. An invalid descriptor is
     * closed, and any exception is printed; in both cases null is returned. The caller owns the
     * returned descriptor and must close it.
     */
    fun openUriDescriptor(context: Context, uri: Uri, mode: String): ParcelFileDescriptor? {
        try {
            val contentResolver = context.contentResolver
            val pfd = contentResolver.openFileDescriptor(uri, mode)
            if (pfd != null) {
                if (!pfd.fileDescriptor.valid()) {
                    pfd.close()
                } else {
                    return pfd
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}

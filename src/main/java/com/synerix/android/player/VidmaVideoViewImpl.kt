/*
 * Wraps the base video view so that errors are reported with details about the source file, and
 * play time is summed across start and pause. The constructor registers forwarding listeners with
 * the base class once, while the overridden setters only store the caller's listener in a field;
 * each base callback reads that field, so listeners can be swapped at any time. Errors pass
 * through handleError, which reports an event from a background coroutine and then defers to the
 * stored error listener. setVideoURI keeps the URI that handleError inspects, setChannel sets the
 * label attached to events, and release stops playback and reports the sync deltas.
 */
package com.synerix.android.player

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log

import analytics.EventReporter

import com.synerix.android.media.player.IMediaPlayer
import com.synerix.android.meidalibs.widget.BaseVideoView
import com.synerix.android.recorder.log.L

import commons.CommonUtils

import files.UriFiles

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import logging.LogConfig

import moovparser.MoovParser

import zf.b0_2

open class VidmaVideoViewImpl(context: Context, attrs: AttributeSet?) : BaseVideoView(context, attrs) {

    companion object {
        @JvmField
        val defaultState = 0

        /**
         * Returns the stored error listener's answer, or false when none is set; the report is
         * launched and not awaited, so the return never waits on file checks or parsing.
         */
        fun handleError(
            view: VidmaVideoViewImpl,
            player: IMediaPlayer,
            what: Int,
            extra: Int
        ): Boolean {
            if (LogConfig.isLoggable(Log.INFO)) {
                Log.i("VidmaVideoViewImpl", "onError()")
                if (LogConfig.writeToFile) {
                    L.e("VidmaVideoViewImpl", "onError()")
                }
            }
            // Context and URI are read here on the calling thread, so the coroutine works with the
            // values current when the error occurred even if setVideoURI runs later.
            val applicationContext = view.context.applicationContext
            val uri = view.videoUri
            // Inspect the source file off the caller's thread and report the error details
            GlobalScope.launch(b0_2.b) {
                // A null URI leaves both flags at their defaults, so the event says valid_file yes
                // and moov_box no.
                var validFile = true
                var moovBox = false
                if (uri != null) {
                    // An unavailable file sets valid_file no and skips parsing; moov_box becomes
                    // yes only when parsing yields a moov box of positive size, and a thrown
                    // exception is printed and leaves it no.
                    if (UriFiles.isFileAvailable(applicationContext, uri)) {
                        try {
                            val info = MoovParser.parse(UriFiles.toPath(uri))
                            if (info != null) {
                                moovBox = (info.moovBox() != null && info.moovSize() > 0)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        validFile = false
                    }
                }
                val params = Bundle().apply {
                    putString("from", view.channel)
                    putString("result", CommonUtils.errorName(what))
                    putString("reason", CommonUtils.messageName(extra))
                    putString("moov_box", if (moovBox) "yes" else "no")
                    putString("valid_file", if (validFile) "yes" else "no")
                }
                EventReporter.report("dev_player_media_event_on_error", params)
            }
            return view.errorListener?.onError(player, what, extra) ?: false
        }
    }

    /**
     * The base-class listeners set in init forward to whichever of these fields is current, and a
     * null field simply drops that event.
     */
    var mediaEventListener: IMediaPlayer.OnMediaEventListener? = null

    var preparedListener: IMediaPlayer.OnPreparedListener? = null
    var errorListener: IMediaPlayer.OnErrorListener? = null
    var completionListener: IMediaPlayer.OnCompletionListener? = null

    /**
     * Makes setChannel send the play_show event only on its first call, even if the channel
     * changes afterwards.
     */
    var channelReported = false
    /**
     * Read by release: a positive value in either sends both as bucketed rate labels, while zero
     * or negative counts as in sync.
     */
    var timeDelta = 0f
    var numDelta = 0f
    /**
     * Milliseconds of playback summed over start/pause intervals; only the first start resets it
     * to zero.
     */
    var accumulatedPlayTime = 0L
    /**
     * Wall-clock start of the open interval, or 0 when no interval is open.
     */
    var playStartTime = 0L
    var videoUri: Uri? = null
    /**
     * JvmField exposes this as a plain field to Java callers; it stays unknown until setChannel
     * runs.
     */
    @JvmField
    var channel = "unknown"
    var firstPlay: Boolean = true

    /**
     * Uses super so the base class receives the forwarding lambdas; calling the overridden setters
     * here would only fill this class's fields.
     */
    init {
        super.setOnPreparedListener {
            preparedListener?.onPrepared(it)
        }
        super.setOnErrorListener { mp, what, extra ->
            handleError(this, mp, what, extra)
        }
        super.setOnCompletionListener {
            completionListener?.onCompletion(it)
        }
        super.setOnMediaEventListener {
            mediaEventListener?.onMediaEvent(it)
        }
    }

    /**
     * Records the URI for error reporting as well as setting the base fields, clearing headers and
     * any pending seek before openVideo loads it.
     */
    override fun setVideoURI(uri: Uri) {
        videoUri = uri
        currentUri = uri
        headers = null
        seekWhenPrepared = 0
        openVideo(null)
        requestLayout()
        invalidate()
    }

    override fun setOnPreparedListener(l: IMediaPlayer.OnPreparedListener?) {
        preparedListener = l
    }

    override fun setOnErrorListener(l: IMediaPlayer.OnErrorListener?) {
        errorListener = l
    }

    override fun setOnCompletionListener(l: IMediaPlayer.OnCompletionListener?) {
        completionListener = l
    }

    override fun setOnMediaEventListener(l: IMediaPlayer.OnMediaEventListener?) {
        mediaEventListener = l
    }

    /**
     * Closes the current play interval after the base pause; final keeps subclasses from
     * overriding this accounting.
     */
    final override fun pause2() {
        super.pause2()
        if (LogConfig.isLoggable(Log.INFO)) {
            Log.i("VidmaVideoViewImpl", "pause() called")
            if (LogConfig.writeToFile) {
                L.e("VidmaVideoViewImpl", "pause() called")
            }
        }
        accumulatePlayTime()
    }

    /**
     * Opens a new interval: starting at 1000 ms and pausing at 4000 ms adds 3000 to
     * accumulatedPlayTime.
     */
    final override fun start() {
        super.start()
        playStartTime = System.currentTimeMillis()
        if (firstPlay) {
            accumulatedPlayTime = 0
        }
        firstPlay = false
    }

    /**
     * Resetting playStartTime to 0 makes a second call without a new start add nothing.
     */
    fun accumulatePlayTime() {
        if (playStartTime > 0) {
            accumulatedPlayTime += System.currentTimeMillis() - playStartTime
        }
        playStartTime = 0
    }

    // Buckets a per-minute rate into a coarse range label
    fun formatRange(rate: Float): String {
        // Truncates toward zero, so 0.9 and any negative rate give <1/min.
        val r = rate.toInt()
        return when {
            r < 1 -> {
                "<1/min"
            }
            r < 60 -> {
                // Rounds down to a multiple of 5: 37 gives [35-40)/min, while 3 gives 0 and is
                // shown as [1-5)/min.
                val mod = r / 5 * 5
                "[${if (mod < 1) 1 else mod}-${mod + 5})/min"
            }
            r < 100 -> {
                // Steps of 10 from 60: 73 gives [70-80)/min; 100 and above fall to the else branch
                // and give >100.
                val mod = r / 10 * 10
                "[${mod}-${mod + 10})/min"
            }
            else -> {
                ">100"
            }
        }
    }

    /**
     * The deltas are read only after stopPlayback and checkViewTimes(true) have run; when neither
     * is positive only a log line is written.
     */
    fun release() {
        stopPlayback()
        checkViewTimes(true)
        if (timeDelta > 0 || numDelta > 0) {
            val params = Bundle().apply {
                putString("time", formatRange(timeDelta))
                putString("num", formatRange(numDelta))
            }
            EventReporter.report("dev_player_media_event_media_sync_exception", params)
        } else {
            if (LogConfig.isLoggable(Log.INFO)) {
                Log.i("VidmaVideoViewImpl", "sync normal")
                if (LogConfig.writeToFile) {
                    L.e("VidmaVideoViewImpl", "sync normal")
                }
            }
        }
        if (LogConfig.isLoggable(Log.INFO)) {
            Log.i("VidmaVideoViewImpl", "onDestroy()")
            if (LogConfig.writeToFile) {
                L.e("VidmaVideoViewImpl", "onDestroy()")
            }
        }
    }

    /**
     * The channel is always updated, but play_show is reported once per view, carrying the first
     * channel given.
     */
    fun setChannel(from: String) {
        channel = from
        if (!channelReported) {
            channelReported = true
            val params = Bundle().apply {
                putString("from", channel)
            }
            EventReporter.report("dev_player_media_event_play_show", params)
        }
    }

}

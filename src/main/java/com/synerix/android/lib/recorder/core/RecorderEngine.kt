/*
 * Base class for screen-recording engines. It mirrors the screen into an encoder surface through a
 * virtual display created from the projection held by ScreenRecorder.recorderImpl. In speed mode
 * the display renders straight into the caller's surface; otherwise frames go through an
 * ExtraVirtualDisplay stage, which hands back its own surface later through a callback. It also
 * allocates numbered MP4 output files through MediaOperateImpl, tracks each one in recorderBeans,
 * and derives encoder size, fps and bitrate from the current recorder settings. Subclasses supply
 * prepare/stop/pause/resume, and releaseDisplays undoes what createVirtualDisplay set up.
 */
package com.synerix.android.lib.recorder.core

import android.content.Context
import android.content.IntentSender
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.util.Log
import android.view.Surface
import appcontext.ApplicationProvider
import com.synerix.android.lib.media.utils.EncoderConfigFactory
import com.synerix.android.lib.media.utils.EncoderSettings
import com.synerix.android.lib.recorder.config.VideoFPS
import com.synerix.android.lib.recorder.core.v2.RecordTimer
import com.synerix.android.lib.recorder.ui.controller.hasRecordAudioPermission
import com.synerix.android.recorder.base.MediaDirectories
import com.synerix.android.recorder.base.RRemoteConfigUtil
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.app.RecorderBean
import app.storage.FileUtils2
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import com.synerix.android.recorder.storage.media.MediaMp3
import com.synerix.android.recorder.storage.media.MediaType
import com.synerix.android.recorder.storage.media.MediaVideo
import com.synerix.android.lib.recorder.core.OutputFileHolder
import com.synerix.android.lib.recorder.core.MediaRecorderEngine
import com.synerix.android.lib.recorder.core.RecordFinishCallback
import app.recorder.state.RecorderSettings
import com.synerix.android.screen.recorder.util.SettingsRecorderConfig
import display.ExtraVirtualDisplay
import feature.FeatureState
import callback.MediaOperateCallback
import media.MediaRequest
import action.ActionIdle
import app.recorder.ScreenRecorder
import com.synerix.android.lib.recorder.util.getDisplaySize
import com.synerix.android.lib.recorder.util.getRecordSize
import surface.ExtraDisplayCallback
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlin.Pair

/**
 * 录制引擎相关.
 */
abstract class RecorderEngine(@JvmField val context: Context) {

    abstract fun prepare()

    abstract fun stop()

    abstract fun pause()

    abstract fun resume()

    /**
     * Surface the virtual display currently draws into: the caller's surface in speed mode or
     * after an ExtraVirtualDisplay error, otherwise the surface created by ExtraVirtualDisplay. It
     * is volatile because the display callbacks reassign it.
     */
    @Volatile
    var outputSurface: Surface? = null

    @Volatile
    var extraDisplay: ExtraVirtualDisplay? = null

    @Volatile
    var virtualDisplay: VirtualDisplay? = null

    var listener: RecordFinishCallback? = null

    /**
     * Last width/height passed to createVirtualDisplay.
     */
    var videoSize: Pair<Int, Int>? = null

    /**
     * One bean per file created by generateVideoOutputFd, in creation order; entry 0 is renamed
     * when the second file is created.
     */
    val recorderBeans = ArrayList<RecorderBean>()

    /**
     * Empty until the first generateVideoOutputFd call fills it with a timestamped name; every
     * later segment reuses it, so all segments of one recording share a base name.
     */
    @Volatile
    var baseFileName: String = ""

    /**
     * Read once when the engine is constructed, so a later change to ActionIdle.speedModeOn does
     * not switch an existing engine.
     */
    val speedMode = ActionIdle.speedModeOn

    /**
     * Compares the requested size with the display mode's physical size. On API levels below M it
     * always reports a match; with no virtual display the null comparisons make it false.
     */
    fun isDisplaySizeMatch(recordWidth: Int, recordHeight: Int) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val display = virtualDisplay?.display
            display?.mode?.physicalWidth == recordWidth && display?.mode?.physicalHeight == recordHeight
        } else {
            true
        }

    fun createVirtualDisplay(
        surface: Surface?,
        recordWidth: Int,
        recordHeight: Int,
        maxFps: Int,
        callback: Handler?,
        useAudioSource: Boolean
    ) {
        if (AppLogger.isLoggable(Log.VERBOSE)) {
            val msg = "createVirtualDisplay, isSpeedMode: $speedMode"
            Log.v("RecorderEngine", msg)
            if (AppLogger.debugEnabled) L.v("RecorderEngine", msg)
        }
        // The old display is released and cleared first, so if the projection is null the field
        // ends up null rather than holding a released display.
        virtualDisplay?.release()
        virtualDisplay = null
        // Created with density 1 and auto-mirror, initially targeting whatever outputSurface a
        // previous call left; the surface is reassigned below once the real target is known.
        virtualDisplay =
            ScreenRecorder.recorderImpl?.projection?.createVirtualDisplay(
                "Acme-capturing-Display",
                recordWidth,
                recordHeight,
                1,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                outputSurface,
                displayCallback,
                callback
            )
        videoSize = Pair(recordWidth, recordHeight)
        // The previous render stage is stopped the same way releaseDisplays does it: message 1002
        // to its handler, then both threads quit safely.
        extraDisplay?.apply {
            this.renderHandler?.sendEmptyMessage(1002)
            this.renderThread?.quitSafely()
            this.frameThread?.quitSafely()
        }
        extraDisplay = null
        // No intermediate surface has to be created here, so the display gets the encoder surface
        // immediately and RecordTimer can be told the surface is ready at once.
        if (speedMode) {
            outputSurface = surface
            virtualDisplay?.surface = outputSurface
            RecordTimer.notifySurfaceReady()
        } else {
            val borderAllowed = RRemoteConfigUtil.isBorderAllowed(context)
            // A border is drawn only if remote config allows it, the user preference is on, and
            // FeatureState.Status.active is false.
            val showBorder = !FeatureState.Status.active && AppPrefs.getBorderEnabled() && borderAllowed
            extraDisplay = ExtraVirtualDisplay(context, useAudioSource).apply {
                targetSurface = surface
                mMaxFrame = maxFps
                // When maxFps is 0 or less, no frame limit is set and frameInterval keeps its
                // default.
                if (maxFps > 0) {
                    // Milliseconds per frame times 1000, scaled by mStrictFps; e.g. maxFps 30 with
                    // mStrictFps 1 gives 1000/30*1*1000 ≈ 33333.3.
                    frameInterval = 1000f / maxFps * mStrictFps * 1000
                    if (AppLogger.isLoggable(Log.VERBOSE)) {
                        val msg = "frameInterval : $frameInterval"
                        Log.v("ExtraVirtualDisplay", msg)
                        if (AppLogger.debugEnabled) {
                            L.v("ExtraVirtualDisplay", msg)
                        }
                    }
                }
                drawBorder = showBorder
                setRecordMode(getVideoConfig().getOrientation(context))
                // The callbacks swap the display's target. On error the display falls back to
                // drawing straight into the encoder surface; once the render stage has created its
                // input surface s, the display draws into s instead.
                surfaceCallback = object : ExtraDisplayCallback {
                    override fun onError() {
                        AppLogger.logError("RecorderEngine") {
                            "ExtraDisplay Error"
                        }
                        outputSurface = surface
                        virtualDisplay?.surface = outputSurface
                    }

                    override fun onSurfaceCreate(s: Surface) {
                        if (AppLogger.isLoggable(Log.VERBOSE)) {
                            Log.v("RecorderEngine", "ExtraDisplay onSurfaceCreate")
                            if (AppLogger.debugEnabled) {
                                L.v("RecorderEngine", "ExtraDisplay onSurfaceCreate")
                            }
                        }
                        outputSurface = s
                        virtualDisplay?.surface = outputSurface
                    }
                }
                // Message 1001 passes the record width and height in arg1/arg2. surfaceCallback is
                // assigned before this is sent, so it is in place whenever the render side reports
                // back.
                renderHandler?.sendMessage(Message.obtain().apply {
                    arg1 = recordWidth
                    arg2 = recordHeight
                    what = 1001
                })
            }
        }
    }

    /**
     * Only logs pause, resume and stop transitions; it changes no state.
     */
    class VirtualDisplayCallback : VirtualDisplay.Callback() {

        override fun onPaused() {
            super.onPaused()
            AppLogger.logDebug("RecorderEngine", "VirtualDisplay.Callback -> onPaused")
        }

        override fun onResumed() {
            super.onResumed()
            AppLogger.logDebug("RecorderEngine", "VirtualDisplay.Callback -> onResumed")
        }

        override fun onStopped() {
            super.onStopped()
            AppLogger.logDebug("RecorderEngine", "VirtualDisplay.Callback -> onStopped")
        }
    }

    val displayCallback = VirtualDisplayCallback()

    /**
     * 根据录制序号生成对应的视频文件描述符.
     */
    @Throws(FileNotFoundException::class)
    fun generateVideoOutputFd(recordCount: Int): ParcelFileDescriptor {
        // The timestamp uses Locale.US so the digits stay ASCII whatever the device locale.
        if (TextUtils.isEmpty(baseFileName)) {
            val dateStr =
                SimpleDateFormat("ddMMyyyy_HHmmss", Locale.US).format(Date())
            baseFileName = "nova_recorder_$dateStr"
        }
        // The first segment has no number: count 1 gives "base.mp4", count 3 gives "base(3).mp4".
        val fileName = if (recordCount == 1) {
            "$baseFileName.mp4"
        } else {
            "$baseFileName($recordCount).mp4"
        }
        if (AppLogger.isLoggable(Log.VERBOSE)) {
            val msg = "method->generateVideoUri :$fileName"
            Log.v("RecorderEngine", msg)
            if (AppLogger.debugEnabled) {
                L.v("RecorderEngine", msg)
            }
        }
        val builder = MediaRequest.Builder()
        builder.context = context
        builder.isVideo = true
        builder.fileName = fileName
        builder.ownerTag = "screenRecorder0"
        builder.publicDir = MediaDirectories.moviesDirectory
        builder.storageLocation = AppPrefs.getInternalStorage()
        val uri =
            MediaOperateImpl.createFileUri(builder.build())
                ?.also {
                    MediaOperateImpl.addPendingFile(ApplicationProvider.getApplication(), it)
                    // When the second segment is created and exactly one bean exists, the first
                    // file is renamed "base(1)" so numbering runs (1), (2), and so on. On success
                    // its pending mark moves to the new URI and bean 0 is updated to match.
                    if (recordCount == 2 && recorderBeans.size == 1) {
                        MediaOperateImpl.rename(
                            context,
                            recorderBeans[0].uri,
                            "$baseFileName(1)",
                            MediaType.VIDEO,
                            object : MediaOperateCallback {
                                override fun onVideo(video: MediaVideo) {
                                }

                                override fun onFileUri(newUri: Uri) {
                                    if (AppLogger.isLoggable(4)) {
                                        val msg = "method->writeSuccess uri: $newUri"
                                        Log.i("RecorderEngine", msg)
                                        if (AppLogger.debugEnabled) {
                                            L.info("RecorderEngine", msg)
                                        }
                                    }
                                    MediaOperateImpl.removePendingFile(
                                        context,
                                        recorderBeans[0].uri
                                    )
                                    recorderBeans[0].uri = newUri
                                    recorderBeans[0].displayName = "$baseFileName(1)"
                                    MediaOperateImpl.addPendingFile(
                                        context,
                                        recorderBeans[0].uri
                                    )
                                }

                                override fun requestWritePermission(
                                    sender: IntentSender?,
                                    newUri: Uri
                                ) {
                                    // Without write permission the failure is only logged, and the
                                    // first file keeps its unnumbered name.
                                    AppLogger.logError("RecorderEngine") {
                                        "method->requestWritePermission no permission"
                                    }
                                }

                                override fun onMp3(mp3: MediaMp3) {
                                }
                            },
                            0
                        )
                    }
                    // Orientation flag: 1 when width ≤ height (portrait or square), otherwise 0;
                    // e.g. 1080x1920 gives 1, 1920x1080 gives 0.
                    val info = getVideoInfo2()
                    recorderBeans.add(
                        RecorderBean(
                            it,
                            if (info.width <= info.height) {
                                1
                            } else {
                                0
                            },
                            if (recordCount > 1) "$baseFileName($recordCount)" else baseFileName,
                            null
                        )
                    )
                    // Posts the new file's URI path together with which engine kind (MediaRecorder
                    // or MediaCodec based) is writing it.
                    val isMedia = this is MediaRecorderEngine
                    val recorderImpl = if (isMedia) "media_recorder" else "mediacodec"
                    ScreenRecorder.errorLiveData.postValue(OutputFileHolder().apply {
                        filePath = it.path.toString()
                        displayName = recorderImpl
                    })
                }
                ?.let {
                    // Opened read-write. A null URI or a null descriptor ends in the
                    // IllegalStateException below; a missing file surfaces as
                    // FileNotFoundException.
                    context.contentResolver.openFileDescriptor(it, "rw")
                }
        if (uri != null) {
            return uri
        } else {
            throw IllegalStateException("Not Found Video Save File")
        }
    }

    /**
     * 90% of the free space reported for the movies directory, times 1024; e.g. 2000 gives
     * 1843200.
     */
    fun getMaxRecordSize() =
        (FileUtils2.getAvailableStorage(FileUtils2.getMoviesDir(context)) * 0.9f * 1024).toLong()

    fun getVideoInfo2(): EncoderSettings.EncoderConfig {
        val conf = getVideoConfig()
        val screenSize = getRecordSize(context, conf)
        var recordWidth = screenSize.first
        var recordHeight = screenSize.second
        // A configured fps of 0 or less falls back to 30 fps.
        val fps = conf.fps.fps.takeIf { it > 0 }
            ?: VideoFPS.FPS30.fps
        val videoQualityMode = conf.qualityMode
        val maxBitrate = AppPrefs.getMaxBitrate()
        val bitrate = videoQualityMode.getStanderBitRate(
            recordWidth,
            recordHeight,
            fps,
            maxBitrate
        )
        val configuration = EncoderConfigFactory.create(
            recordWidth,
            recordHeight,
            fps,
            bitrate
        )
        // 适配720p的逻辑
        val displaySize = getDisplaySize(context, conf)
        // The shorter side of the display; the 720p adjustment applies only on displays at least
        // 720 tall on that side.
        val autoCropHeight = displaySize.first.coerceAtMost(displaySize.second)
        if (autoCropHeight >= 720) {
            val height = configuration.height
            // When either encoder side is ≤ 720, the size is scaled so the shorter side is exactly
            // 720 and the aspect ratio is kept. Multiplying before dividing keeps integer
            // precision, and /2*2 rounds down to even. E.g. 540x960 gives width 720 and height
            // 720*960/540 = 1280. Square sizes take the else branch and become 720x720.
            if (height <= 720 || configuration.width <= 720) {
                val width = configuration.width
                if (width < height) {
                    configuration.width = 720
                    // 确保为 2的倍数
                    configuration.height = 720 * height / width / 2 * 2
                } else {
                    configuration.height = 720
                    // 确保为 2的倍数
                    configuration.width = 720 * width / height / 2 * 2
                }
                // 重新计算码率
                configuration.bitRate =
                    videoQualityMode.getStanderBitRate(
                        configuration.width,
                        configuration.height,
                        fps,
                        maxBitrate
                    )
            }
        }
        if (AppLogger.isLoggable(Log.VERBOSE)) {
            val msg = "fun getVideoInfo() $configuration"
            Log.v("RecorderEngine", msg)
            if (AppLogger.debugEnabled) {
                L.v("RecorderEngine", msg)
            }
        }
        return configuration
    }

    fun shouldRecordAudio(): Boolean {
        // Audio needs both the config flag and the runtime permission; muteLiveData is only logged
        // and does not affect the result.
        val recordAudio = getVideoConfig().isAudioEnabled() &&
                context.hasRecordAudioPermission()
        if (AppLogger.isLoggable(4)) {
            val msg =
                "startRecording recordAudio : $recordAudio recorderWithoutAudio: ${ScreenRecorder.muteLiveData.value}"
            Log.i("RecorderEngine", msg)
            if (AppLogger.debugEnabled) L.info("RecorderEngine", msg)
        }
        return recordAudio
    }

    /**
     * Tears down in order: the render stage first, then the output surface, then the virtual
     * display. In speed mode outputSurface is the caller's surface, so that surface is released
     * here too.
     */
    fun releaseDisplays() {
        extraDisplay?.apply {
            this.renderHandler?.sendEmptyMessage(1002)
            this.renderThread?.quitSafely()
            this.frameThread?.quitSafely()
        }
        extraDisplay = null
        outputSurface?.release()
        outputSurface = null
        virtualDisplay?.release()
        virtualDisplay = null
    }

    companion object {
        /**
         * Uses the settings currently posted to infoLiveData, or a default SettingsRecorderConfig
         * when none has been posted.
         */
        fun getVideoConfig(): RecorderSettings {
            return ScreenRecorder.infoLiveData.value
                ?: SettingsRecorderConfig()
        }
    }
}

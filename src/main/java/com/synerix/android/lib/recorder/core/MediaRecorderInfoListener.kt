/*
 * Responds to MediaRecorder info events for the engine. Duration and file-size limits are passed
 * to the worker handler, or handled by moving output to a new file descriptor. When the recorder
 * reports that the next output file has started, every tracked descriptor in outputVideos moves
 * one step along its state sequence.
 */
package com.synerix.android.lib.recorder.core

import android.media.MediaRecorder
import android.os.Build
import android.os.Message
import com.synerix.android.recorder.base.AppLogger
import analytics.EventTracker

internal class MediaRecorderInfoListener(
    private val engine: MediaRecorderEngine
) : MediaRecorder.OnInfoListener {

    override fun onInfo(mr: MediaRecorder?, what: Int, extra: Int) {
        AppLogger.logDebug(
            MediaRecorderEngine.TAG,
            MediaRecorderEngineInitMediaRecorderListenerClosure2x1(what, extra)
        )
        when (what) {
            MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED -> {
                // Message 3 is also used for the file-size cases below, but only those cases
                // attach the "reachMaxFileSize" object.
                engine.workerHandler?.sendEmptyMessage(3)
            }
            MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED -> {
                Message.obtain(
                    engine.workerHandler,
                    3,
                    "reachMaxFileSize"
                ).sendToTarget()
            }
            MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_APPROACHING -> {
                // The limit is 10 * 1024 * 1024 = 10,485,760 bytes. For example, a 5 MiB limit
                // stops the recording as soon as the limit is approaching.
                if (engine.getMaxRecordSize() < 10 * 1024 * 1024L) {
                    Message.obtain(
                        engine.workerHandler,
                        3,
                        "reachMaxFileSize"
                    ).sendToTarget()
                    EventTracker.logEvent("dev_max_file_size_approaching_stop")
                } else if (engine.getMaxRecordSize() > 4294967295L) {
                    // setNextOutputFile needs API 26. On older devices, a limit this large gets no
                    // action here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        AppLogger.logError(
                            MediaRecorderEngine.TAG,
                            MediaRecorderEngineInitMediaRecorderListenerClosure2x2(engine)
                        )
                        // incrementAndGet gives each new descriptor a fresh index. The descriptor
                        // is registered as WaitNextUse against the uri of the last recorder bean
                        // before it is handed to the recorder.
                        val nextFd = engine.generateVideoOutputFd(engine.outputIndex.incrementAndGet())
                        engine.outputVideos[nextFd] = MediaRecorderEngine.VideoFdInfo(engine.recorderBeans.last().uri, nextFd, MediaRecorderEngine.FdState.WaitNextUse)
                        engine.recorder?.setNextOutputFile(
                            nextFd.fileDescriptor
                        )
                        EventTracker.logEvent("dev_max_file_size_approaching_next")
                    }
                } else {
                    // This branch covers limits from 10 MiB up to 4294967295 bytes.
                    engine.workerHandler?.sendEmptyMessage(5)
                }
            }
            MediaRecorder.MEDIA_RECORDER_INFO_NEXT_OUTPUT_FILE_STARTED -> {
                EventTracker.logEvent("dev_next_output_file_started")
                // Each entry is visited once, so a descriptor promoted from WaitNextUse to Writing
                // is not also finished in the same pass.
                engine.outputVideos.values.forEach {
                    when (it.state) {
                        MediaRecorderEngine.FdState.Writing -> {
                            it.state = MediaRecorderEngine.FdState.Finished
                        }
                        MediaRecorderEngine.FdState.WaitNextUse -> {
                            it.state = MediaRecorderEngine.FdState.Writing
                        }
                        else -> {

                        }
                    }
                }
            }
        }
    }

}

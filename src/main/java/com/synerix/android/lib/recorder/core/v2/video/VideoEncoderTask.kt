/*
 * Owns a started HandlerThread and a Handler on its looper. Messages sent to handler run one at a
 * time, in order, through VideoEncoderHandler, which reads config, audioEnabled and listener and
 * sets encoder.
 */
package com.synerix.android.lib.recorder.core.v2.video

import android.os.Handler
import android.os.HandlerThread
import com.synerix.android.lib.recorder.core.v2.EncoderCallback
import encode.config.VideoEncodeConfig

/**
 * 视频编码任务持有者，负责当前任务的生命周期维持，任务执行，和任务异常处理
 * 具体核心的任务执行实现在 VideoEncoderV2
 */
class VideoEncoderTask(
    val config: VideoEncodeConfig,
    val audioEnabled: Boolean
) {
    val handler: Handler

    var listener: EncoderCallback? = null

    init {
        val thread = HandlerThread("VideoEncoderTask").apply { start() }
        val loop = thread.looper
        val callback = VideoEncoderHandler(this)
        handler = Handler(loop, callback)
    }

    var encoder: VideoEncoderV2? = null
}

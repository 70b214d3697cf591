/*
 * Writes encoder output to the muxer track that trackMap assigns to the extractor index in the
 * shared IntRef, which is read on every call; null buffers are skipped.
 */
package app.media

import android.media.MediaCodec
import android.media.MediaMuxer
import java.nio.ByteBuffer
import java.util.HashMap
import kotlin.jvm.internal.Ref

class SampleWriter(
    val muxer: MediaMuxer,
    val trackMap: HashMap<Int, Int>,
    val lastTrackIndex: Ref.IntRef
) {

    fun writeSample(byteBuffer: ByteBuffer?, audioInfo: MediaCodec.BufferInfo) {
        if (byteBuffer != null) {
            muxer.writeSampleData(trackMap[lastTrackIndex.element]!!, byteBuffer, audioInfo)
        }
    }

}

/*
 * Reinterprets little-endian 16-bit PCM bytes as samples; an odd trailing byte is dropped.
 */
package pcm

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun ByteArray.toShorts(): ShortArray {
    val shorts = ShortArray(size / 2)
    ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts)
    return shorts
}

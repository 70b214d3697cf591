package com.synerix.android.lib.recorder.repair

import java.nio.ByteBuffer

/**
 * Moov snapshot kept for crash repair: the file position it belongs at, the mdat size field offset and the box bytes.
 */
class RepairData {
    var position = 0L
    var offset = 0L
    lateinit var data: ByteBuffer
}

/*
 * Encoder callback contract extended with an onStop notification for audio.
 */
package com.synerix.android.lib.recorder.core.v2.audio

import com.synerix.android.lib.recorder.core.v2.EncoderCallback

interface AudioCallback : EncoderCallback {
    fun onStop()
}

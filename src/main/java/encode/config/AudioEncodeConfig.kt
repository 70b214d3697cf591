/*
 * Holds the settings for one audio encoding as read-only fields exposed directly to Java through
 * @JvmField, plus a text form built by toString.
 */
package encode.config

import com.synerix.android.recorder.base.app.SimpleAudioSource

class AudioEncodeConfig(
    @JvmField
    val mimeType: String,
    @JvmField
    val bitRate: Int,
    @JvmField
    val sampleRate: Int,
    @JvmField
    val channelCount: Int,
    @JvmField
    val audioSource: SimpleAudioSource,
    @JvmField
    val profile: Int,
    @JvmField
    val maxInputSize: Int,
    @JvmField
    val pitch: Float,
    @JvmField
    val speed: Float,
    @JvmField
    val enableAec: Boolean
) {
    /**
     * Only mimeType through profile are printed; maxInputSize, pitch, speed and enableAec do not
     * appear in the text.
     */
    override fun toString() = buildString {
        append("AudioEncodeConfig{")
        append(", mimeType='").append(mimeType)
        append("', bitRate=").append(bitRate)
        append(", sampleRate=").append(sampleRate)
        append(", channelCount=").append(channelCount)
        append(", audioSource=").append(audioSource)
        append(", profile=").append(profile)
        append("}")
    }
}

/*
 * Describes one video encoding: four constructor values plus fixed defaults for the key-frame
 * interval, the AVC mime type and a null profile level. equals and hashCode cover the same seven
 * fields, so configs with equal values compare and hash alike. toString turns the profile level
 * into readable names by reflecting over the CodecProfileLevel constants into the shared
 * CodecNameTables, filling them the first time they are needed.
 */
package encode.config

import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import java.lang.reflect.Modifier

class VideoEncodeConfig(
    @JvmField
    val width: Int,
    @JvmField
    val height: Int,
    @JvmField
    val bitRate: Int,
    @JvmField
    val frameRate: Int
) {

    /**
     * Every instance has the value 1, because the constructor offers no way to set it.
     */
    @JvmField
    val iFrameInterval = 1

    @JvmField
    val mimeType = MediaFormat.MIMETYPE_VIDEO_AVC

    /**
     * As declared this is always null, so the profile-level part of toString comes out as an empty
     * string.
     */
    @JvmField
    val codecProfileLevel: CodecProfileLevel? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoEncodeConfig) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (bitRate != other.bitRate) return false
        if (frameRate != other.frameRate) return false
        if (iFrameInterval != other.iFrameInterval) return false
        if (mimeType != other.mimeType) return false
        if (codecProfileLevel != other.codecProfileLevel) return false
        return true
    }

    /**
     * Uses the 31-multiplier pattern over the fields that equals compares. For example, width 1280
     * and height 720 give 31*1280+720 = 40400 before bitRate is folded in.
     */
    override fun hashCode(): Int {
        var result = width
        result = 31 * result + height
        result = 31 * result + bitRate
        result = 31 * result + frameRate
        result = 31 * result + iFrameInterval
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + (codecProfileLevel?.hashCode() ?: 0)
        return result
    }

    override fun toString() = buildString {
        append("VideoEncodeConfig{")
        append("width=").append(width)
        append(", height=").append(height)
        append(", bitRate=").append(bitRate)
        append(", frameRate=").append(frameRate)
        append(", iFrameInterval=").append(iFrameInterval)
        append(", mimeType='").append(mimeType)
        append("', codecProfileLevel=")
        append(
            codecProfileLevel?.let {
                with(CodecNameTables) {
                    // Fill the name tables once from the constants declared on CodecProfileLevel
                    if (profileNames.size() == 0 || levelNames.size() == 0) {
                        val fields = CodecProfileLevel::class.java.fields
                        fields.forEach { field ->
                            if (field.modifiers and (Modifier.STATIC or Modifier.FINAL) != 0) {
                                val fieldName = field.name
                                // The name prefix picks the table: AVCProfile and AACObject names
                                // go to objectTypeNames, AVCLevel names go to levelNames, and
                                // return@forEach skips every other field the way continue would.
                                val map = when {
                                    fieldName.startsWith("AVCProfile") ||
                                            fieldName.startsWith("AACObject") -> objectTypeNames

                                    fieldName.startsWith("AVCLevel") -> levelNames
                                    else -> return@forEach
                                }
                                try {
                                    // getInt(null) reads the static value. When two constants
                                    // share a value, the field seen last overwrites the earlier
                                    // name.
                                    map.put(field.getInt(null), fieldName)
                                } catch (e: IllegalAccessException) {
                                    // skip
                                }
                            }
                        }
                    }
                    // indexOfKey returns a negative index for a missing key, and that becomes null
                    // here.
                    val codecProfileName = profileNames.run {
                        val index = indexOfKey(it.profile)
                        if (index >= 0) {
                            valueAt(index)
                        } else {
                            null
                        }
                    }
                    // A value with no name falls back to its number, so a profile of 8 and a level
                    // of 512 with no entries render as "8-512".
                    val codecLevelName = levelNames.run {
                        val index = indexOfKey(it.level)
                        if (index >= 0) {
                            valueAt(index)
                        } else {
                            null
                        }
                    }

                    (codecProfileName ?: it.profile.toString()) + "-" +
                            (codecLevelName ?: it.level.toString())
                }
            }.orEmpty()
        )
        append("}")
    }
}

/*
 * Describes an AAC audio encoder to the base encoder by building its MediaFormat from an
 * AudioConfig and choosing encoder names by index. The name list is built from the device codec
 * list on first use, so index 0 (defaultIndex) is the preferred encoder. Callers can check an
 * index with hasCodecAt before calling findCodecName, which throws for an index outside the list.
 */
package com.synerix.android.lib.recorder.core.codec

import android.media.MediaCodecList
import android.media.MediaFormat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import shared.media.common.core.encoder.config.audio.AudioConfig
import shared.media.common.util.log.Logger
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

internal class AudioEncoder(private val config: AudioConfig) : BaseEncoder() {
    companion object {
        const val defaultIndex = 0
    }

    // AAC-capable encoders; those whose name contains "aac" come first
    private val encoderNames by lazy {
        val codecList = MediaCodecList(MediaCodecList.ALL_CODECS)
        val names = CopyOnWriteArrayList<String>()
        for (info in codecList.codecInfos) {
            if (!info.isEncoder) continue
            try {
                // getCapabilitiesForType throws IllegalArgumentException when the codec lacks the
                // type, so that case is skipped like a null result.
                if (info.getCapabilitiesForType(MediaFormat.MIMETYPE_AUDIO_AAC) == null) continue
            } catch (e: IllegalArgumentException) {
                continue
            }
            if (info.name.toLowerCase(Locale.ROOT).contains("aac")) {
                // Inserting at the front leaves aac-named encoders in reverse of their codec-list
                // order, ahead of all others.
                names.add(0, info.name)
            } else {
                names.add(info.name)
            }
        }
        names
    }

    override fun createMediaFormat(): MediaFormat {
        val audioFormat = MediaFormat.createAudioFormat(config.mimeType, config.sampleRate, config.channelCount)
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, config.aacProfile)
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate)
        return audioFormat
    }

    override fun findCodecName(index: Int): String {
        return if (encoderNames.isNotEmpty()) {
            if (index !in encoderNames.indices) {
                throw ArrayIndexOutOfBoundsException("index is out of bound, cur index: $index")
            }
            encoderNames[index].also {
                Logger.log("AudioEncoder", "getCodecName first audio encoder,name $it")
            }
        } else {
            // When there is no AAC encoder, the failure is reported and an empty name is returned
            // instead of throwing.
            FirebaseCrashlytics.getInstance().recordException(Exception("no such type of audio encoder,request type ${MediaFormat.MIMETYPE_AUDIO_AAC}"))
            ""
        }
    }

    override fun hasCodecAt(index: Int): Boolean {
        val size: Int = encoderNames.size
        return index >= 0 && size > index
    }
}

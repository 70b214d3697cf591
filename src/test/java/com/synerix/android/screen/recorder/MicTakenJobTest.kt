package com.synerix.android.screen.recorder

import android.media.AudioRecord
import app.recorder.ScreenRecorder
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.ui.other.MicUnavailableActivity
import com.synerix.android.screen.recorder.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioRecord
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

/** With the microphone taken by another app, the recorder says so; cancel, or record without audio. */
@RunWith(RobolectricTestRunner::class)
class MicTakenJobTest {

    @Test
    fun aTakenMicrophoneOffersCancelOrRecordingWithoutAudio() {
        // another app holds the microphone: reads fail
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Every read fails, so the app finds the microphone unusable.
            override fun readInByteArray(audioData: ByteArray?, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean) =
                AudioRecord.ERROR_INVALID_OPERATION
        })
        val main = Recording.start()
        main.mainBinding.fabPrimary.performClick()
        Recording.consent()
        Host.follow(1)
        var mic = Host.shown.last() as MicUnavailableActivity
        // The texts are in view-tree order: title, then the two choices.
        assertEquals(listOf("Microphone taken by another app", "Record without audio", "Cancel"), Host.texts(mic))
        // Cancel: the screen goes away and no recording starts.
        mic.findViewById<android.view.View>(R.id.not_allow_tv).performClick()
        Host.follow(2)
        // follow destroys finishing activities, so isDestroyed shows the screen really closed.
        assertTrue(mic.isDestroyed)
        assertEquals(RecordState.Idle, ScreenRecorder.recordState)

        // shown holds other screens by now; the last main screen is the live one.
        Host.shown.filterIsInstance<MainActivity>().last().mainBinding.fabPrimary.performClick()
        Recording.consent()
        Host.follow(1)
        mic = Host.shown.last() as MicUnavailableActivity
        // Recording without audio: the recording starts muted.
        mic.findViewById<android.view.View>(R.id.enhance_rtv).performClick()
        Recording.settle { ScreenRecorder.recordState == RecordState.Recording }
        assertEquals(RecordState.Recording, ScreenRecorder.recordState)
        assertEquals(true, ScreenRecorder.muteLiveData.value)
    }
}

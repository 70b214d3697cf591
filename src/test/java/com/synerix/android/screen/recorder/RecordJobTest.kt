package com.synerix.android.screen.recorder

import android.view.View
import androidx.recyclerview.widget.ListAdapter
import app.recorder.ScreenRecorder
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.ui.glance.VideoCreatingProgressActivity
import com.synerix.android.lib.recorder.ui.glance.VideoGlanceActivity
import com.synerix.android.screen.recorder.ui.main.VideosFragment
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

/** Jobs 6 to 8: record from the home button, stop, the video is shown on the glance screen and listed on the videos tab. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Recording.FourGigabytes::class])
class RecordJobTest {

    @Test
    fun recordFromTheHomeButtonToTheGlanceScreenAndTheVideosTab() {
        val main = Recording.start()
        main.mainBinding.fabPrimary.performClick()
        Recording.consent()
        // The state changes off the main thread, so settle waits for it before the checks.
        Recording.settle { ScreenRecorder.recordState == RecordState.Recording }
        assertEquals(RecordState.Recording, ScreenRecorder.recordState)
        // While recording, the notification uses the record layout.
        assertEquals(R.layout.custom_record_notification, Recording.notification().contentView.layoutId)
        // One second of looper time lets the main screen update its buttons.
        Host.follow(1)
        assertEquals(View.VISIBLE, main.mainBinding.fabTertiary.visibility)

        // The file returned is the one the glance screen and the videos list must show.
        val file = Recording.encode()
        main.mainBinding.fabTertiary.performClick()
        Recording.nextScreen()
        // The progress screen came up before the glance screen.
        assertTrue(Host.shown.any { it is VideoCreatingProgressActivity })
        val glance = Host.shown.last() as VideoGlanceActivity
        assertEquals(file.path, glance.viewModel.recorderBean.get()!!.uri.path)
        // After the stop, the notification is back to the idle layout.
        assertEquals(R.layout.custom_idle_notification_small, Recording.notification().contentView.layoutId)

        val videos = main.supportFragmentManager.fragments.filterIsInstance<VideosFragment>().single()
        // currentList is read directly, so the list needs no layout to be checked.
        val items = (videos.binding!!.recyclerView.adapter as ListAdapter<*, *>).currentList
        assertTrue(items.any { (it as? MediaVideoWrapper)?.data?.uri?.path == file.path })
    }
}

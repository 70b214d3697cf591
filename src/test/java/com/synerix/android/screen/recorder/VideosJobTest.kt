package com.synerix.android.screen.recorder

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import com.synerix.android.lib.media.editor.bean.MediaEditorWrapper
import com.synerix.android.lib.media.editor.ui.MediaPlayerActivity
import com.synerix.android.screen.recorder.ui.main.VideosFragment
import com.synerix.android.screen.recorder.ui.model.VideoItemType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/** The videos tab lists the recorded videos by day and opens one in the player. */
@RunWith(RobolectricTestRunner::class)
class VideosJobTest {

    private fun video(name: String, time: Long): File {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "screenRecorder0")
        val file = File(dir.apply { mkdirs() }, name)
        file.writeBytes(ByteArray(4096))
        // The modification time is the date the list sorts and groups by.
        file.setLastModified(time)
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000")
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720")
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280")
        return file
    }

    @Test
    fun videosAreListedNewestFirstUnderDayHeadersAndOpenInThePlayer() {
        val day = 24 * 3600 * 1000L
        // Midday of the current UTC day (day is 86,400,000 ms), so "new", 1 s earlier, falls on
        // the same day and "old" two days back.
        val now = System.currentTimeMillis() / day * day + day / 2
        video("old.mp4", now - 2 * day)
        video("new.mp4", now - 1000)
        val newest = video("newer.mp4", now)
        val main = mainScreen()
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<VideosFragment>().single()
        val recycler = fragment.binding!!.recyclerView
        val adapter = recycler.adapter as VideosFragment.VideosAdapter
        // Waits for all three videos to be listed.
        waitFor { adapter.currentList.count { it.type == VideoItemType.Video } == 3 }
        // Only headers and videos are kept; other item types are dropped.
        val shown = adapter.currentList.filter { it.type == VideoItemType.Video || it.type == VideoItemType.DayTag }
        val format = fragment.videoViewModel.dateFormat
        assertEquals(
            listOf(format.format(now), "newer", "new", format.format(now - 2 * day), "old"),
            shown.map { if (it.type == VideoItemType.DayTag) format.format(it.data.added) else it.data.name }
        )
        val header = recycler.holderAt(0) as VideosFragment.MediaTitleHolder
        assertEquals(format.format(now), header.binding.titleText.text.toString())

        // shown[1] is "newer", the newest video.
        recycler.holderAt(adapter.currentList.indexOf(shown[1])).itemView.performClick()
        // Peeking leaves the player screen queued for Host.follow.
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val player = Host.follow(5)
        assertTrue(player is MediaPlayerActivity)
        val wrapper = player.intent.getParcelableExtra<MediaEditorWrapper>("media_edit_wrapper_params")!!
        assertEquals(Uri.fromFile(newest), wrapper.recorderBean!!.uri)
    }
}

package com.synerix.android.screen.recorder

import android.content.DialogInterface
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Environment
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.synerix.android.lib.media.editor.ui.MediaPlayerActivity
import com.synerix.android.screen.recorder.ui.main.VideosFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/** The player opens a video from the videos tab; its delete moves the video to the trash. */
@RunWith(RobolectricTestRunner::class)
class PlayerJobTest {

    @Test
    fun deleteInThePlayerLeavesTheVideosTabWithoutTheVideo() {
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "screenRecorder0/clip.mp4")
        file.parentFile!!.mkdirs()
        // 64 KiB of zeros; nothing decodes them. The media facts come from the metadata registered
        // below, keyed by this path.
        file.writeBytes(ByteArray(64 * 1024))
        // what the media framework reads from the file
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000")
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720")
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280")
        val main = mainScreen()
        val list = main.supportFragmentManager.fragments.filterIsInstance<VideosFragment>().single().binding!!.recyclerView
        // The list loads off the main thread, so rows are polled until the video row appears.
        waitFor { list.rows().any { it is VideosFragment.VideoItemHolder } }

        list.rows().filterIsInstance<VideosFragment.VideoItemHolder>().single().binding.root.performClick()
        // peek leaves the intent queued for follow to take.
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        Host.follow()
        val player = Host.shown.filterIsInstance<MediaPlayerActivity>().single()
        assertEquals(file.path, player.videoUri.path)
        // opened from the list, the video plays as soon as the framework has it ready, without a tap
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(5000, 0))
        val framework = MediaPlayer().apply { setDataSource(file.path); prepare() }
        // The shadowed VideoView never prepares by itself, so its prepared listener is fed a
        // prepared player by hand.
        shadowOf(player.playerBinding.recorderVideoView.binding.videoView).onPreparedListener.onPrepared(framework)
        assertTrue(framework.isPlaying)
        player.playerBinding.deleteIv.performClick()
        // Lets the confirm dialog fragment be added before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = (player.supportFragmentManager.findFragmentByTag("confirm_dialog") as DialogFragment).dialog as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.follow(1)
        assertTrue(player.isDestroyed)

        // back on the videos tab the video waits in the trash
        waitFor { list.rows().any { it is VideosFragment.TrashItemHolder } }
        assertTrue(list.rows().none { it is VideosFragment.VideoItemHolder })
        // Moving to the trash keeps the file on disk.
        assertTrue(file.exists())
    }
}

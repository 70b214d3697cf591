package com.synerix.android.screen.recorder

import android.content.Intent
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.storage.FileUtils2
import com.synerix.android.lib.media.editor.save.LiteSaveActivity
import com.synerix.android.lib.media.editor.ui.MediaEditActivity
import com.synerix.android.lib.media.editor.widget.VideoTrimmerView
import com.synerix.android.screen.recorder.ui.main.VideosFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.io.File

/** The editor opens from the videos tab; trim, save, and the save screen's end: its result or its failure. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class EditorJobTest {

    /**
     * The videos tab should list clip.mp4 from this folder under shared Movies.
     */
    private val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "screenRecorder0")
    private val file = File(dir, "clip.mp4")
    private lateinit var list: RecyclerView

    @Test
    fun trimOpensAndSaveEndsInItsFailureOrItsResult() {
        // the device's shared storage holds Movies
        ShadowEnvironment.setExternalStorageDirectory(dir.parentFile!!.parentFile!!.toPath())
        dir.mkdirs()
        // These zero bytes hold no media; the duration and size the app sees come from the
        // metadata registered below.
        file.writeBytes(ByteArray(64 * 1024))
        // what the media framework reads from the file; the device has room for the result
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000")
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720")
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280")
        // 5000 ms, the same as METADATA_KEY_DURATION, so the player and the retriever agree on the
        // length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(5000, 0))
        // The arguments are blocks, free blocks and available blocks: half of them available
        // leaves room for an export.
        ShadowStatFs.registerStats(FileUtils2.getMoviesDir(RuntimeEnvironment.getApplication()), 1000000, 500000, 500000)
        list = mainScreen().supportFragmentManager.fragments.filterIsInstance<VideosFragment>().single().binding!!.recyclerView
        waitFor { names().contains("clip") }

        // a large disk with almost no room left: the editor stays and says so instead of exporting
        ShadowStatFs.registerStats(FileUtils2.getMoviesDir(RuntimeEnvironment.getApplication()), 1000000, 10, 10)
        val full = trim()
        // The save waits until totalStorage is set, so the space check sees these stats.
        waitFor { full.totalStorage > 0 }
        full.mBinding.toolBar.menu.performIdentifierAction(R.id.save_video, 0)
        assertEquals(full.getString(R.string.no_enough_space_tips), ShadowToast.getTextOfLatestToast())
        assertFalse(full.isFinishing)
        full.finish()
        // Room is given back so the saves below pass the space check.
        ShadowStatFs.registerStats(FileUtils2.getMoviesDir(RuntimeEnvironment.getApplication()), 1000000, 500000, 500000)

        // the framework finds no track in the file: the export fails, says so, and leaves no file behind
        val failed = trimAndSave()
        waitFor { failed.viewModel.exportResult.value != null }
        Host.follow(1)
        Host.screenshot(failed, File("target/editor-failed.png"))
        assertTrue(Host.texts(failed).contains(failed.getString(R.string.result_save_finish_fail)))
        assertNull(failed.inflatedView)
        // Only the source may remain: a failed export leaves no partial output.
        waitFor { dir.list()!!.toList() == listOf("clip.mp4") }
        failed.finish()

        // the framework reads one video track: the result view comes, with its share, and the videos tab lists the file
        DataSource.setFileDescriptorTransform { _, _ -> file.path }
        ShadowMediaExtractor.addTrack(
            DataSource.toDataSource(file.path), MediaFormat.createVideoFormat("video/avc", 720, 1280), ByteArray(4096)
        )
        val save = trimAndSave()
        waitFor { save.inflatedView != null }
        Host.screenshot(save, File("target/editor-saved.png"))
        assertTrue(Host.texts(save).containsAll(listOf(save.getString(R.string.result_save_finish_success), save.getString(R.string.save_done_title))))
        // The output is whichever new file appears beside the source.
        val saved = dir.listFiles()!!.single { it != file }
        assertTrue(saved.length() > 0)
        save.inflatedView!!.findViewById<View>(R.id.share_10).performClick()
        Host.follow(1)
        // The share goes out through a chooser; the video intent is carried in its EXTRA_INTENT.
        assertEquals("video/*", Host.systemScreens.last().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.type)
        waitFor { names().contains(saved.nameWithoutExtension) }
    }

    private fun trimAndSave(): LiteSaveActivity {
        val editor = trim()
        editor.mBinding.toolBar.menu.performIdentifierAction(R.id.save_video, 0)
        Host.follow(1)
        // Saving closes the editor and opens the save screen, taken here as the newest one shown.
        assertTrue(editor.isDestroyed)
        return Host.shown.filterIsInstance<LiteSaveActivity>().last()
    }

    private fun trim(): MediaEditActivity {
        list.rows().filterIsInstance<VideosFragment.VideoItemHolder>().single().binding.playIcon.performClick()
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        Host.follow()
        val editor = Host.shown.filterIsInstance<MediaEditActivity>().last()
        // the player is prepared with the video's length
        val player = MediaPlayer().apply { setDataSource(file.path); prepare() }
        val videoView = shadowOf(editor.mBinding.recorderVideoView.binding.videoView)
        videoView.setDuration(5000)
        videoView.onPreparedListener.onPrepared(player)

        editor.findViewById<View>(R.id.trim_ll).performClick()
        Host.follow(1)
        assertTrue(editor.trimmerView is VideoTrimmerView)
        Host.screenshot(editor, File("target/editor-trim.png"))
        return editor
    }

    /**
     * Rows without a media item are dropped; the names are matched against nameWithoutExtension
     * above.
     */
    private fun names() = list.rows().filterIsInstance<VideosFragment.VideoItemHolder>().mapNotNull { it.binding.mediaVideo?.baseName }
}

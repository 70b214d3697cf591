package com.synerix.android.screen.recorder

import android.content.DialogInterface
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.synerix.android.screen.recorder.ui.main.MainActivity
import com.synerix.android.screen.recorder.ui.main.VideosFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.io.File

/** A video's actions on the videos tab: rename, trash and undo, restore, delete forever; sizes as shown. */
@RunWith(RobolectricTestRunner::class)
class VideoActionsJobTest {

    private lateinit var main: MainActivity
    private lateinit var list: RecyclerView

    @Test
    fun renameTrashUndoRestoreAndDeleteForever() {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "screenRecorder0")
        // 3 × 1024 × 1024 = 3,145,728 bytes shows as "3.0 MB" and 512 KiB as "0.5 MB", so a
        // megabyte here is 1024 × 1024 bytes.
        val big = video(dir, "clip_a", 3 * 1024 * 1024)
        video(dir, "clip_b", 512 * 1024)
        start()
        assertEquals("3.0 MB", row("clip_a")!!.sizeText.text.toString())
        assertEquals("0.5 MB", row("clip_b")!!.sizeText.text.toString())

        // rename: an existing name and a name with the extension are refused, a new one renames the file
        rename("clip_a", "clip_b")
        assertEquals("Video Name Existed!", ShadowToast.getTextOfLatestToast())
        // The name is given without extension; adding ".mp4" is refused.
        rename("clip_a", "clip_c.mp4")
        assertEquals("Invalid Video Name!", ShadowToast.getTextOfLatestToast())
        rename("clip_a", "clip_c")
        val renamed = File(dir, "clip_c.mp4")
        // The rename completes later; the wait covers the file move and the list update.
        waitFor { renamed.exists() && !big.exists() && row("clip_c") != null }

        // trash, then undo from the tips bar
        menu("clip_c", "Delete")
        // The trashed video leaves the list at once.
        assertNull(row("clip_c"))
        assertEquals(View.VISIBLE, main.mainBinding.bottomBar.visibility)
        // The tips bar's subtitle is the undo.
        main.mainBinding.subtitleText.performClick()
        assertTrue(row("clip_c") != null)

        // trash again: the video waits in the trash with its size; restore brings it back
        menu("clip_c", "Delete")
        settle()
        // In the trash the size shows in the date field.
        assertEquals("3.0 MB", trashed("clip_c")!!.dateText.text.toString())
        trashed("clip_c")!!.primaryImage.performClick()
        settle()
        assertTrue(row("clip_c") != null)
        assertNull(trashed("clip_c"))

        // trash and delete forever: confirmed, the file is gone
        menu("clip_c", "Delete")
        settle()
        trashed("clip_c")!!.secondaryImage.performClick()
        settle()
        val confirm = (videos().childFragmentManager.findFragmentByTag("confirm_dialog") as DialogFragment).dialog
        (confirm as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { !renamed.exists() && trashed("clip_c") == null }
        // The other video is untouched by all of this.
        assertTrue(File(dir, "clip_b.mp4").exists())
    }

    private fun video(dir: File, name: String, size: Int): File {
        dir.mkdirs()
        val file = File(dir, "$name.mp4")
        // Only the length matters for the shown size, so zeros will do.
        file.writeBytes(ByteArray(size))
        // what the media framework reads from the file
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000")
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720")
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280")
        return file
    }

    private fun start() {
        main = mainScreen()
        list = videos().binding!!.recyclerView
        waitFor { row("clip_a") != null }
    }

    private fun videos() = main.supportFragmentManager.fragments.filterIsInstance<VideosFragment>().single()

    private fun row(name: String) = list.rows().filterIsInstance<VideosFragment.VideoItemHolder>()
        .map { it.binding }.firstOrNull { it.mediaVideo?.baseName == name }

    private fun trashed(name: String) = list.rows().filterIsInstance<VideosFragment.TrashItemHolder>()
        .map { it.binding }.firstOrNull { it.mediaVideo?.baseName == name }

    /** Taps the row's "more" image and the menu item with this title. */
    private fun menu(name: String, title: String) {
        row(name)!!.coverImage.performClick()
        settle()
        // The menu is the last attached window that holds a ListView.
        val popup = Shadow.extract<ShadowWindowManagerImpl>(main.windowManager).views
            .mapNotNull { find(it, ListView::class.java) }.last()
        // first throws when no item has this title.
        val position = (0 until popup.adapter.count).first {
            popup.adapter.getItem(it).toString() == title
        }
        popup.performItemClick(popup, position, popup.adapter.getItemId(position))
        settle()
    }

    private fun rename(name: String, newName: String) {
        menu(name, "Rename")
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.findViewById<EditText>(R.id.input)!!.setText(newName)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    private fun <T : View> find(view: View, type: Class<T>): T? {
        // Depth first, the view itself before its children; the first match wins.
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    /**
     * Only runs the main looper; unlike Recording.settle it does not wait for other threads.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()
}

package com.synerix.android.screen.recorder

import android.app.AlertDialog
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import androidx.appcompat.app.AlertDialog as CompatDialog
import com.synerix.android.lib.media.editor.ui.ImageEditActivity
import com.synerix.android.screen.recorder.ui.main.ImagesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.io.File

/** The screenshots tab shows the screenshots by day, opens one, and deletes a selection. */
@RunWith(RobolectricTestRunner::class)
class ImagesJobTest {

    private fun screenshot(name: String, time: Long): File {
        // The tab lists files from this folder, as the assertions below show.
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "screenRecorder0")
        val file = File(dir.apply { mkdirs() }, name)
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        file.appendBytes(ByteArray(2048))
        // The last-modified time is the date the grid groups by.
        file.setLastModified(time)
        return file
    }

    @Test
    fun screenshotsFillTheGridByDayOpenOneAndDeleteASelection() {
        val day = 24 * 3600 * 1000L
        // Midday of the current day in UTC: with day = 86,400,000, truncate to whole days and add
        // 43,200,000. So in UTC, now - 1000 and now share a day and now - day falls on the day
        // before, whatever the hour of the run.
        val now = System.currentTimeMillis() / day * day + day / 2
        val old = screenshot("old.png", now - day)
        val new = screenshot("new.png", now - 1000)
        val newest = screenshot("newer.png", now)
        val main = mainScreen()
        main.mainBinding.tabLayout.getTabAt(1)!!.select()
        Host.follow(2)
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<ImagesFragment>().single()
        val grid = fragment.binding!!.itemList
        val adapter = grid.adapter as ImagesFragment.ImageAdapter
        val format = fragment.imageViewModel.dateFormat
        // 6 rows: two date headers, three pictures and one row of type 2. shown() leaves the type
        // 2 row out.
        waitFor { adapter.currentList.size == 6 }
        fun shown() = adapter.currentList.filter { it.type != 2 }.map { if (it.type == 0) it.date else it.data.uri.lastPathSegment }
        assertEquals(listOf(format.format(now), "newer.png", "new.png", format.format(old.lastModified()), "old.png"), shown())

        // Position 2 is new.png: header at 0, newer.png at 1.
        grid.holderAt(2).itemView.performClick()
        val viewer = Host.follow(5)
        assertTrue(viewer is ImageEditActivity)
        assertEquals(Uri.fromFile(new), (viewer as ImageEditActivity).currentUri)
        viewer.finish()
        Host.follow(2)

        // After the long click and the two clicks, newer.png and new.png are selected, as the
        // deletions below confirm.
        grid.holderAt(1).itemView.performLongClick()
        Host.follow(1)
        grid.holderAt(1).itemView.performClick()
        grid.holderAt(2).itemView.performClick()
        main.actionMode!!.menu.performIdentifierAction(R.id.action_delete, 0)
        Host.follow(1)
        val dialog = ShadowDialog.getLatestDialog() as CompatDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // 3 rows left: the header of old's day, old.png and the type 2 row.
        waitFor { adapter.currentList.size == 3 }
        assertFalse(newest.exists())
        assertFalse(new.exists())
        assertTrue(old.exists())
        assertEquals(listOf(format.format(old.lastModified()), "old.png"), shown())
    }
}

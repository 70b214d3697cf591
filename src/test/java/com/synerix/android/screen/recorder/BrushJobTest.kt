package com.synerix.android.screen.recorder

import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.synerix.android.lib.brush.BrushCanvasManager
import com.synerix.android.lib.recorder.ui.controller.floating.contract.BrushWindow.NormalBrushWin
import com.synerix.android.lib.recorder.ui.controller.floating.contract.BrushWindow.NormalBrushWinView
import com.synerix.android.screen.recorder.ui.main.VideosFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSettings
import java.io.File

/** From the home toolbar: brush on, draw in a chosen colour and size, off. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BrushJobTest {

    @Test
    fun brushTurnsOnDrawsInTheChosenColourAndSizeAndTurnsOff() {
        // The bubble and the canvas are overlay windows, so they need this permission first.
        ShadowSettings.setCanDrawOverlays(true)
        val main = mainScreen()
        val brushButton = main.supportFragmentManager.fragments.filterIsInstance<VideosFragment>().single()
            .binding!!.previewImage

        // on: the brush bubble comes up; a tap on it opens the canvas
        brushButton.performClick()
        assertTrue(NormalBrushWin.container.isWinShown(NormalBrushWin))
        tap((NormalBrushWin.view as NormalBrushWinView).getWinIcon())
        val canvas = BrushCanvasManager.getInstance().floatWindow!!.binding
        assertTrue(canvas.root.isAttachedToWindow)

        // the colour and size panel opens from the toolbar; a colour from its list, the largest size
        assertEquals(View.GONE, canvas.confirmView.visibility)
        canvas.toolbarButton.performClick()
        assertEquals(View.VISIBLE, canvas.confirmView.visibility)
        Host.draw(canvas.root, File("target/brush-panel.png"))
        val panel = canvas.confirmView.binding
        // Position 9 is the colour asserted in the stroke check below; reordering the list changes
        // that expected colour.
        panel.colorList.findViewHolderForAdapterPosition(9)!!.itemView.performClick()
        // 100 is the size the stroke check below reads as 30dp.
        panel.sizeSeekBar.progress = 100
        panel.sureButton.performClick()
        assertEquals(View.GONE, canvas.confirmView.visibility)

        // a stroke across the canvas is 30dp (60px) wide, in the colour picked
        stroke(canvas.brushView, 100f, 500f, 300f)
        // The stroke's pixels are read from the canvas drawn to a bitmap.
        val picture = Host.draw(canvas.root, File("target/brush-stroke.png"))
        assertEquals(Color.parseColor("#0091ff"), picture.getPixel(300, 300))
        // At xhdpi, 30dp is 60px, so the stroke spans y 270 to 330: y 326 is inside it, and y 345
        // is 15px past its edge.
        assertEquals(Color.parseColor("#0091ff"), picture.getPixel(300, 326))
        assertFalse(picture.getPixel(300, 345) == Color.parseColor("#0091ff"))

        // the canvas closes back to the bubble; the home toolbar button turns the brush off
        canvas.closeButton.performClick()
        assertFalse(canvas.root.isAttachedToWindow)
        assertTrue(NormalBrushWin.container.isWinShown(NormalBrushWin))
        brushButton.performClick()
        assertFalse("the bubble is gone", NormalBrushWin.container.isWinShown(NormalBrushWin))
        assertFalse(BrushCanvasManager.getInstance().isRunning())
    }

    /**
     * Down, then up 50 ms later at the same point, reads as a tap, not a drag; idling runs
     * whatever the tap posted.
     */
    private fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Ten equal steps, 20 ms apart; from 100 to 500 each step is 40px, and the up comes at 220 ms.
     */
    private fun stroke(view: View, fromX: Float, toX: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0))
        for (i in 1..10) {
            // i tenths of the way: from 100 to 500, i = 3 gives x = 220.
            val x = fromX + (toX - fromX) * i / 10
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20L, MotionEvent.ACTION_MOVE, x, y, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, toX, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }
}

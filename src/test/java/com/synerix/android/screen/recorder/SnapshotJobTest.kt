package com.synerix.android.screen.recorder

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.synerix.android.lib.recorder.core.SnapshotAgent
import com.synerix.android.lib.recorder.impl.SnapshotCapture
import com.synerix.android.lib.recorder.service.RecorderService
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.ui.controller.floating.contract.FloatWin
import com.synerix.android.lib.recorder.ui.controller.floating.view.CtrlCollapseWinView
import com.synerix.android.lib.recorder.ui.controller.floating.view.SnapshotWinView
import com.synerix.android.lib.recorder.ui.controller.notification.ui.NotificationGateActivity
import com.synerix.android.lib.recorder.ui.controller.notification.ui.SimpleImageEditActivity
import com.synerix.android.lib.recorder.ui.grant.GrantRecordPermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.io.File
import java.time.Duration

/** A screenshot from the bubble, its floating preview, and the notification that opens it for deleting. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a phone's screen: decoding its screenshot for the preview takes longer than the main thread needs to hand on the capture's end,
// as on a device (with Robolectric's 320x470 default the preview could come up before that state and close itself on it)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SnapshotJobTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun bubbleScreenshotIsSavedPreviewedAndDeletedFromItsNotification() {
        // a Pixel that lets the app draw over other apps and post notifications; the system runs the recorder service the app binds
        ShadowBuild.setManufacturer("Google")
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.buildService(RecorderService::class.java).create().get()
        // The service's binder goes to the bind call, so the bubble controls reach this service
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RecorderService::class.java), service.binder)
        mainScreen()
        // The bubble only shows with the overlay permission set above.
        assertTrue(FloatManager.isFloatWindowVisible())
        // the user leaves the app, opens the bubble and takes a screenshot
        closeApp()
        (FloatWin.CtrlCollapsedWin.view as CtrlCollapseWinView).binding.iconView.performClick()
        FloatWin.CtrlExpandedWin.view!!.view.findViewById<android.view.View>(R.id.ibtScreenshot).performClick()
        val grant = Host.follow(2) as GrantRecordPermissionActivity
        // The consent screen was asked for exactly once.
        val request = Host.systemScreens.single()
        assertEquals(app.getSystemService(MediaProjectionManager::class.java).createScreenCaptureIntent().component, request.component)
        shadowOf(grant).receiveResult(request, Activity.RESULT_OK, Recording.projection())
        Host.follow(2)

        // the system mirrors the screen into the app's display
        waitFor { SnapshotAgent.capture?.virtualDisplay != null }
        val surface = SnapshotAgent.capture!!.virtualDisplay!!.surface
        // One blue frame gives the capture an image to save.
        surface.unlockCanvasAndPost(surface.lockCanvas(null).apply { drawColor(Color.BLUE) })
        // the capture is saved and torn down on its own thread before the preview is drawn
        val deadline = System.currentTimeMillis() + 30_000
        while (SnapshotAgent.thread != null && System.currentTimeMillis() < deadline) Thread.sleep(10)
        // the main thread draws its frames meanwhile, as a device's does, so the capture's end is not held behind a layout pass
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "screenRecorder0")
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // This channel carries the saved-media notification; the shot is only read once it is
        // posted.
        waitFor { notifications.allNotifications.any { it.channelId == "atlas_media_added" } }
        // The folder holds only this screenshot.
        val shot = dir.listFiles()!!.single()
        // Bounds-only decoding reads type and size without loading pixels.
        val image = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(shot.path, it) }
        assertEquals("image/jpeg", image.outMimeType)
        // At xhdpi a 360dp wide screen is 720 px, the width the shot must have.
        assertEquals(app.resources.displayMetrics.widthPixels, image.outWidth)
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        waitFor { windows.views.any { it is SnapshotWinView && it.isAttachedToWindow } }

        // the notification opens the screenshot, whose delete removes the file
        val open = notifications.allNotifications.single { it.channelId == "atlas_media_added" }.contentIntent
        assertEquals(NotificationGateActivity::class.java.name, shadowOf(open).savedIntent.component!!.className)
        open.send()
        val viewer = Host.follow(2) as SimpleImageEditActivity
        assertEquals(Uri.fromFile(shot), viewer.mediaUri)
        viewer.binding.deleteIv.performClick()
        Host.follow(1)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The delete finishes off the main thread, so the file check waits.
        waitFor { !shot.exists() }

        // two shots within one second: the second takes a name of its own instead of the first one's file
        repeat(2) { SnapshotCapture.createScreenshotUri(app) }
        // The folder is empty after the delete, so two files prove two distinct names.
        assertEquals(2, dir.listFiles()!!.size)
    }
}

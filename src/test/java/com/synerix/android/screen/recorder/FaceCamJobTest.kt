package com.synerix.android.screen.recorder

import android.Manifest
import android.content.pm.PackageManager
import androidx.camera.core.CameraSelector
import app.ui.FaceCamManager
import com.synerix.android.recorder.base.app.CAMERASTATE
import com.synerix.android.screen.recorder.ui.main.VideosFragment
import events.ActionChannels
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/** The face-cam overlay from the home toggle: open, flip, switch, close. */
@RunWith(RobolectricTestRunner::class)
class FaceCamJobTest {

    @Test
    fun faceCamOpensAfterTheCameraPermissionFlipsSwitchesAndCloses() {
        ShadowSettings.setCanDrawOverlays(true)
        val main = mainScreen()
        val toggle = main.supportFragmentManager.fragments.filterIsInstance<VideosFragment>().single().binding!!.shareImage
        toggle.performClick()
        Host.follow(1)
        // The first tap asks only for the camera, and no window exists until a granted result
        // comes back.
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        assertNull(FaceCamManager.instance?.window)
        // The grant is recorded before the result is delivered, so any permission check made while
        // handling it passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        Host.follow(1)
        val manager = FaceCamManager.instance!!
        val window = manager.window!!
        assertTrue(window.isRunning && window.binding.root.isAttachedToWindow)
        assertNotNull(manager.cameraProvider)
        assertEquals(CAMERASTATE.START, ActionChannels.cameraState.value)

        // flip mirrors the preview; switch turns to the back camera
        val preview = window.binding.previewView
        val scale = preview.scaleX
        window.binding.controlEnd.performClick()
        // Flip negates scaleX, mirroring the preview in place.
        assertEquals(-scale, preview.scaleX)
        window.binding.controlStart.performClick()
        Host.follow(1)
        assertEquals(CameraSelector.LENS_FACING_BACK, manager.facing)
        // The provider stays available after the switch to the back lens.
        assertNotNull(manager.cameraProvider)

        window.binding.controlMiddle.performClick()
        Host.follow(1)
        assertNull(manager.window)
        // Closing both detaches the view and stops the window, and the manager drops it.
        assertTrue(window.binding.root.parent == null && !window.isRunning)
        assertEquals(CAMERASTATE.STOP, ActionChannels.cameraState.value)

        // on and off again from the home toggle, without asking for the camera again
        toggle.performClick()
        Host.follow(1)
        assertTrue(manager.window!!.isRunning)
        // The same request object means no new prompt was made once the camera was granted.
        assertEquals(request, shadowOf(main).lastRequestedPermission)
        toggle.performClick()
        Host.follow(1)
        assertNull(manager.window)
    }
}

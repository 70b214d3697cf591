/*
 * Acts on face-cam commands. IDLE and STOP close the face cam, and STOP also logs two events.
 * START logs an event, then requires overlay and camera permission before it opens the face cam.
 * FaceCamManager.instance is created from the application context when first needed, so both
 * branches work even when no other code has set it.
 */
package com.synerix.android.screen.recorder.ui.main

import events.ActionChannels
import analytics.EventTracker
import com.synerix.android.lib.facecam.FaceCamEvent
import app.ui.FaceCamManager
import com.synerix.android.lib.recorder.ui.controller.hasCameraPermission
import com.synerix.android.lib.recorder.ui.controller.hasOverlayPermission
import com.synerix.android.lib.recorder.util.openOverlayPermissionSettings
import com.synerix.android.recorder.base.app.SwitchType
import com.synerix.android.recorder.base.showFloatWindowPermissionDialog

class MainActivitySetupObserversClosure6(
    private val activity: MainActivity
) : (FaceCamEvent.CAMERA_COMMAND) -> Unit {

    override fun invoke(command: FaceCamEvent.CAMERA_COMMAND) {
        if (command == FaceCamEvent.CAMERA_COMMAND.IDLE || command == FaceCamEvent.CAMERA_COMMAND.STOP) {
            if (FaceCamManager.instance == null) {
                FaceCamManager.instance = FaceCamManager(activity.applicationContext)
            }
            FaceCamManager.instance!!.closeFaceCam()
            if (command == FaceCamEvent.CAMERA_COMMAND.STOP) {
                EventTracker.onEvent("r_5_5home_facecam_tap", FaceCamOffEvent)
                EventTracker.onEvent("r_5_5_1popup_Facecam_off", FaceCamHomeEvent)
            }
        } else if (command == FaceCamEvent.CAMERA_COMMAND.START) {
            EventTracker.onEvent("r_5_5home_facecam_tap", FaceCamOnEvent)
            // Without overlay permission, FACECAM is published on ActionChannels.switchType and a
            // dialog offers the overlay settings screen; this call opens nothing.
            if (!activity.hasOverlayPermission()) {
                ActionChannels.switchType.setValue(SwitchType.FACECAM.name)
                showFloatWindowPermissionDialog(activity) {
                    openOverlayPermissionSettings(false, activity)
                }
                return
            }
            // Camera permission is checked only after overlay permission is present. If it is
            // missing, the request is made and the call returns.
            if (!activity.hasCameraPermission()) {
                activity.requestCameraPermission()
                return
            }
            if (FaceCamManager.instance == null) {
                FaceCamManager.instance = FaceCamManager(activity.applicationContext)
            }
            FaceCamManager.instance!!.openFaceCam(activity)
        }
    }
}

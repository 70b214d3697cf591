/*
 * Screen that requests permissions one step at a time before a record action runs: storage, then
 * camera, then microphone, then screen capture. Each permission result re-enters checkPermissions,
 * so the when-chain advances until its else branch calls performAction. performAction passes the
 * action, the capture data and the source to RecordActionWrapper.countdownToPerformAction, then
 * finishes. The camera, audio and projection flags make sure each of those is requested at most
 * once per instance, so a denial moves on instead of looping. For the START action, the record
 * state is set to Grant on creation and set back to Idle on destroy if nothing was performed.
 */
package com.synerix.android.lib.recorder.ui.grant

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import analytics.EventTracker
import app.recorder.ScreenRecorder
import com.qualevel.android.liteapp.setting.PermissionDialogClickListener
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.ui.controller.hasCameraPermission
import com.synerix.android.lib.recorder.ui.controller.hasRecordAudioPermission
import com.synerix.android.lib.recorder.ui.controller.hasStoragePermission
import com.synerix.android.lib.recorder.ui.controller.requestStoragePermissions
import com.synerix.android.lib.recorder.util.RecordActionWrapper
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.BaseActivity
import com.synerix.android.recorder.base.app.AppPrefs
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class GrantRecordPermissionActivity : BaseActivity() {

    /**
     * START is the default whenever the intent carries no extra_action.
     */
    private var action = "com.synerix.android.screenrecord.action.START"

    private var from = ""

    private var cameraAsked = false

    private var audioAsked = false

    private var projectionAsked = false

    /**
     * Set once performAction runs, so onDestroy leaves the record state alone.
     */
    private var done = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        action = intent.getStringExtra("extra_action") ?: action
        from = intent.getStringExtra("key_from") ?: ""
        if (action == "com.synerix.android.screenrecord.action.START") {
            ScreenRecorder.notifyRecordState(this, RecordState.Grant)
        }
        checkPermissions()
    }

    fun checkPermissions() {
        AppLogger.logDebug(TAG) { "GrantRecordPermissionActivity.checkPermissions action: $action" }
        when {
            // Storage has no asked flag; a denial shows a dialog instead of re-entering the chain.
            !hasStoragePermission() -> {
                EventTracker.logEvent("r_2_3media_auth_show")
                requestStoragePermissions(REQUEST_STORAGE)
            }

            // Asked only while GrantRecordPermissionActivityPermissionCheckChainClosure5() returns
            // false, and at most once, so the chain moves on whether it was granted or not.
            !cameraAsked && !GrantRecordPermissionActivityPermissionCheckChainClosure5() && !hasCameraPermission() -> {
                cameraAsked = true
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
            }

            // The microphone is requested only for START and only when the audio preference is on.
            !audioAsked && action == "com.synerix.android.screenrecord.action.START"
                    && AppPrefs.getRecordAudio() && !hasRecordAudioPermission() -> {
                audioAsked = true
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_AUDIO)
            }

            !GrantRecordPermissionActivityPermissionCheckChainClosure13() -> {
                // Returns while a capture request is already pending, so a repeated check doesn't
                // open a second system capture dialog.
                if (projectionAsked) {
                    return
                }
                projectionAsked = true
                val manager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                try {
                    startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_PROJECTION)
                } catch (e: Exception) {
                    AppLogger.logErrorWithThrowable(TAG, { "fail to request MediaProjection" }, e)
                    finish()
                }
            }

            else -> performAction(null)
        }
    }

    /**
     * data is null when reached from the else branch, and is the capture result Intent when
     * reached from onActivityResult.
     */
    private fun performAction(data: Intent?) {
        done = true
        RecordActionWrapper.countdownToPerformAction(applicationContext, action, data, from)
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, as from a cancelled request, counts as denied.
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        when (requestCode) {
            REQUEST_STORAGE -> {
                if (granted) {
                    EventTracker.logEvent("r_2_3_1media_auth_succ")
                    // GrantRecordPermissionActivityPermissionCheckChainClosure4() runs before the
                    // chain is checked again.
                    GrantRecordPermissionActivityPermissionCheckChainClosure4()
                    checkPermissions()
                } else {
                    EventTracker.logEvent("r_2_3_1media_auth_fail")
                    // The flow pauses here until the user retries, denies or cancels through the
                    // given listeners.
                    AlertDialog.Builder(this)
                        .setMessage(R.string.vidma_media_permission_required)
                        .setPositiveButton(R.string.vidma_retry, RetryClickListener(this))
                        .setNegativeButton(R.string.vidma_deny, PermissionDialogClickListener(this, 1))
                        .setOnCancelListener(CancelFinishListener(this))
                        .show()
                }
            }

            // Camera and audio results continue the chain whatever the outcome, since their flags
            // stop them being asked again.
            REQUEST_CAMERA, REQUEST_AUDIO -> checkPermissions()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PROJECTION) {
            // Both RESULT_OK and a non-null Intent are needed; anything else finishes without
            // recording.
            if (resultCode == RESULT_OK && data != null) {
                EventTracker.logEvent("r_2_5record_auth_succ")
                performAction(data)
            } else {
                EventTracker.logEvent("r_2_5record_auth_fail")
                finish()
            }
        }
    }

    override fun onDestroy() {
        // The state is reset only while it is still Grant, so a state changed elsewhere in the
        // meantime is kept.
        if (!done && action == "com.synerix.android.screenrecord.action.START"
            && ScreenRecorder.recordState == RecordState.Grant
        ) {
            ScreenRecorder.notifyRecordState(this, RecordState.Idle)
        }
        super.onDestroy()
    }

    companion object {
        private const val TAG = "RECORD_GrantRecordPermissionActivity"
        /**
         * Four distinct request codes route each result to its branch.
         */
        private const val REQUEST_STORAGE = 300
        private const val REQUEST_CAMERA = 301
        private const val REQUEST_AUDIO = 302
        private const val REQUEST_PROJECTION = 303
    }
}

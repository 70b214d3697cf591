/*
 * Shows a dialog-style screen that guides the user to grant one permission in the system app
 * settings: storage, camera or microphone, chosen by the "permission" int extra. onCreate sets the
 * image and texts for that type. onResume checks the permission again each time the screen comes
 * back and closes it once the permission is granted. openSettings opens the app details page. On
 * API 23 it also closes the floating windows and pauses the camera, and onResume undoes both. The
 * window width follows the screen shape: 40% of the screen width with the image hidden when wider
 * than tall, 80% with the image shown otherwise.
 */
package com.synerix.android.lib.recorder.ui.grant

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import androidx.databinding.DataBindingUtil
import com.synerix.android.lib.feedback.Utf8Util
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.ui.controller.floating.contract.BrushWindow.NormalBrushWin
import com.synerix.android.lib.recorder.ui.controller.hasCameraPermission
import com.synerix.android.lib.recorder.ui.controller.hasRecordAudioPermission
import com.synerix.android.lib.recorder.ui.controller.hasStoragePermission
import com.synerix.android.lib.recorder.util.getScreenHeight
import com.synerix.android.lib.recorder.util.getScreenWidth
import com.synerix.android.recorder.base.BaseActivity
import com.synerix.android.recorder.base.app.CAMERA_PAUSE_RESUME_EVENT
import com.synerix.android.recorder.base.app.ImageAction
import com.synerix.android.recorder.base.app.VideoAction
import app.binding.PermissionStepBinding
import events.ActionChannels
import events.ImageActionEvent
import events.VideoActionEvent
import app.recorder.ScreenRecorder
import analytics.EventTracker
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class PermissionSettingActivity : BaseActivity() {
    /**
     * 0 is storage, 1 is camera and 2 is microphone. The value stays -1 when the intent or its
     * extra is missing, and no branch in onCreate or onResume handles -1.
     */
    var permissionType = -1
    lateinit var binding: PermissionStepBinding

    /**
     * On rotation the width is set again; any other orientation value keeps the current layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> applyCompactLayout()
            Configuration.ORIENTATION_PORTRAIT -> applyFullLayout()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_permission_settings)

        EventTracker.onEvent("r_3_5record_result_show") {
            putString("from", ScreenRecorder.projectionTag)
        }

        // If width and height are equal, the screen counts as portrait and gets the full layout.
        val screenWidth = getScreenWidth(this)
        val screenHeight = getScreenHeight(this)
        if (screenWidth > screenHeight) {
            applyCompactLayout()
        } else {
            applyFullLayout()
        }

        // Touching outside the dialog-style window finishes the activity.
        setFinishOnTouchOutside(true)

        permissionType = intent?.getIntExtra("permission", -1) ?: -1
        // Any value other than 0, 1 or 2 finishes the screen at once.
        when (permissionType) {
            0 -> {
                binding.ivPermission.setImageResource(R.drawable.img_permission_storage)
                binding.tvDescription.text = getString(R.string.vidma_settings_permission_storage)
                // From API 33 (TIRAMISU) the step text refers to media storage rather than general
                // storage.
                binding.tvStep3.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getString(R.string.vidma_step_turn_on_media_storage)
                } else {
                    getString(R.string.vidma_step_turn_on_storage)
                }
            }
            1 -> {
                binding.ivPermission.setImageResource(R.drawable.img_permission_camera)
                binding.tvDescription.text = getString(R.string.vidma_settings_permission_camera)
                binding.tvStep3.text = getString(R.string.vidma_step_turn_on_camera)
            }
            2 -> {
                binding.ivPermission.setImageResource(R.drawable.img_permission_microphone)
                binding.tvDescription.text = getString(R.string.vidma_settings_permission_audio)
                binding.tvStep3.text = getString(R.string.vidma_step_turn_on_audio)
            }
            else -> finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Only on API 23 this shows the floating window again and posts a camera resume, reversing
        // what openSettings did before it left.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            FloatManager.showFloatWindow(this, false)
            ActionChannels.cameraPauseResume.setValue(CAMERA_PAUSE_RESUME_EVENT.RESUME to true)
            // The brush window comes back only when the resumed flag holds true; null or false
            // skips it.
            if (ActionChannels.cameraPauseResumed.value == true) {
                NormalBrushWin.activate()
            }
        }
        // The check runs on every resume, including the return from system settings, so the screen
        // closes as soon as the permission is granted there.
        when (permissionType) {
            0 -> {
                if (hasStoragePermission()) {
                    val videoChannel = ActionChannels.videoChannel
                    val imageChannel = ActionChannels.imageChannel
                    // Only for storage does a grant also post Grant to the image channel and then
                    // the video channel before finishing; a null channel is skipped.
                    imageChannel?.setValue(ImageActionEvent(ImageAction.Grant))
                    ActionChannels.videoChannel?.setValue(VideoActionEvent(VideoAction.Grant))
                    finish()
                }
            }
            1 -> {
                if (hasCameraPermission()) {
                    finish()
                }
            }
            2 -> {
                if (hasRecordAudioPermission()) {
                    finish()
                }
            }
        }
    }

    /**
     * Opens this app's system details page, addressed by a "package" URI built from packageName,
     * in a new task. Any throwable from the launch or from the API 23 cleanup finishes this
     * screen.
     */
    fun openSettings(view: View) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = Uri.fromParts("package", packageName, null)
        try {
            startActivity(intent)
            // This runs only after startActivity returned without an error.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                FloatManager.closeAllWindows()
                ActionChannels.cameraPauseResume.setValue(CAMERA_PAUSE_RESUME_EVENT.PAUSE to true)
            }
        } catch (e: Throwable) {
            finish()
        }
    }

    /**
     * Uses 40% of the screen width, rounded by Utf8Util.roundFloat. For example, 2400 px gives 960
     * px. The permission image is hidden.
     */
    fun applyCompactLayout() {
        // The modified attributes are assigned back so that the window applies the new width and
        // centring.
        window.attributes = window.attributes.apply {
            width = Utf8Util.roundFloat(getScreenWidth(this@PermissionSettingActivity) * 0.4f)
            gravity = Gravity.CENTER
        }
        binding.ivPermission.visibility = View.GONE
    }

    /**
     * Uses 80% of the screen width with the image shown. For example, 1080 px gives 864 px.
     */
    fun applyFullLayout() {
        window.attributes = window.attributes.apply {
            width = Utf8Util.roundFloat(getScreenWidth(this@PermissionSettingActivity) * 0.8f)
            gravity = Gravity.CENTER
        }
        binding.ivPermission.visibility = View.VISIBLE
    }
}

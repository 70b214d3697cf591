/*
 * Dialog button listener used by two screens. With type 0, the target is an AudioSettingActivity:
 * the listener dismisses the dialog and asks the system for RECORD_AUDIO. Any other type expects a
 * GrantRecordPermissionActivity: it dismisses the dialog, logs a denial event and finishes the
 * activity. The target must match the type, or the cast fails.
 */
package com.qualevel.android.liteapp.setting

import analytics.EventTracker
import android.Manifest
import android.content.DialogInterface
import android.os.Build
import androidx.core.app.ActivityCompat
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.ui.grant.GrantRecordPermissionActivity
import com.synerix.android.recorder.base.BaseActivity
import com.synerix.android.recorder.base.app.CAMERA_PAUSE_RESUME_EVENT
import events.ActionChannels

class PermissionDialogClickListener(
    private val target: BaseActivity,
    private val type: Int,
): DialogInterface.OnClickListener{

    override fun onClick(p0: DialogInterface, p1: Int) {
        when(type){
            0->{
                val activity = target as AudioSettingActivity
                p0.dismiss()
                val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
                // Only on API level 23, floating windows are closed and a camera pause event is
                // posted before the system permission prompt opens.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    FloatManager.closeAllWindows()
                    ActionChannels.cameraPauseResume.value = (Pair(CAMERA_PAUSE_RESUME_EVENT.PAUSE, true))
                }
                // Request code 100 identifies this request in the activity's permission result
                // callback.
                ActivityCompat.requestPermissions(activity, permissions,
                    100
                )
            }else->{
            val activity = target as GrantRecordPermissionActivity
            p0.dismiss()
            // Logged before finish so the denial is recorded even though the screen closes.
            EventTracker.logEvent("r_2_3_2media_auth_reconfirm_deny")
            activity.finish()
        }
        }
    }
}

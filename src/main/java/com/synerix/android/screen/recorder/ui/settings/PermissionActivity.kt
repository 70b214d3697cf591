/*
 * Shows a permissions screen with a toolbar and an action that opens the system app details page
 * for this package, where the user can change its permissions. If the settings activity cannot be
 * started, the error is caught and reported instead of crashing the screen.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.synerix.android.recorder.base.BaseActivity
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class PermissionActivity : BaseActivity() {
    fun adjustPermission(v: View) {
        try {
            val intent = Intent()
            // This action string is the value of Settings.ACTION_APPLICATION_DETAILS_SETTINGS, and
            // the data URI has the form package:<this package name>.
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", packageName, null)
            startActivity(intent)
        } catch (e: Throwable) {
            // Record the failure as a non-fatal crash report
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The returned binding is not kept; the call is used only to inflate and set the layout.
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_permission)
        initToolbar()
        setToolbarTitle(getString(R.string.permission_title))
    }

}

/*
 * Shows the overlay permission dialog. It picks one of three layouts by brand, Android version and
 * whether it was started in the background. It sends the view model's actions either to closing or
 * to the system overlay settings. In the foreground case it rechecks the permission every 200 ms
 * while resumed, and once it is granted, it shows the floating window and closes. Closing from the
 * foreground also shows the purchase guide. onDestroy logs success, or logs failure only if
 * settings were opened.
 */
package com.synerix.android.lib.recorder.ui.grant

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.annotation.RequiresApi
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.ui.controller.hasOverlayPermission
import com.synerix.android.lib.recorder.util.RomUtils
import com.synerix.android.lib.recorder.util.openOverlayPermissionSettings
import com.synerix.android.lib.recorder.util.showIapGuide
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.BaseActivity
import com.synerix.android.recorder.log.L
import app.binding.GrantOverlayBaseBinding as ActivityGrantDrawOverlayBinding
import event.EventObserver
import kotlinx.coroutines.delay
import analytics.EventTracker
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

/**
 * 权限申请弹窗页面
 */
@RequiresApi(Build.VERSION_CODES.M)
open class GrantOverlayPermissionActivity : BaseActivity() {
    internal companion object {
        private val TAG = "PERMISSION" + "_" + "Overlay"
    }

    /**
     * Lets onDestroy tell a user who went to settings and refused apart from one who only
     * dismissed the dialog.
     */
    internal var permissionRequested = false

    internal lateinit var binding: ActivityGrantDrawOverlayBinding
    /**
     * A missing intent or a missing extra counts as false.
     */
    private val startInBackgroundLazy = lazy { intent?.getBooleanExtra("start_in_background", false) ?: false }
    private val viewModel: GrantDrawOverlayViewModel by lazy {
        ViewModelProvider(this).get(GrantDrawOverlayViewModel::class.java)
    }

    /**
     * Every finish from this class shows the purchase guide first, unless it was started in the
     * background.
     */
    override fun finish() {
        if (!isStartInBackground) {
            showIapGuide(this)
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventTracker.logEvent("r_2_1popup_auth_show")

        binding = DataBindingUtil.setContentView(this, R.layout.activity_grant_draw_overlay)

        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this

        viewModel.startInBackground = isStartInBackground

        val sdkInt = Build.VERSION.SDK_INT
        // This is true only for API 23 to 29 on non-OPPO devices. For example, API 30 or any OPPO
        // device falls outside the range and gets the second layout.
        val isInRange = (!RomUtils.isBrand("OPPO")&&sdkInt > Build.VERSION_CODES.LOLLIPOP_MR1 && sdkInt < Build.VERSION_CODES.R)


        if (!isInRange) {// OPPO、Android 5.1 及以下或 Android 11 及以上样式
            // The ?. skips inflation when no stub is available.
            binding.secondObservable.viewStub?.inflate()
        } else if (isStartInBackground) {// 后台启动样式
            binding.thirdObservable.viewStub?.inflate()

        } else {// Android 6-10 样式
            binding.firstObservable.viewStub?.inflate()
        }

        // Any action other than 1 or 2 throws, so a new action value needs its own branch here.
        viewModel.actionEvents.observe(this, EventObserver<Int> { action ->
            when (action) {
                1 -> {
                    finish()
                }
                2 -> {
                    permissionRequested = true
                    openOverlayPermissionSettings(isStartInBackground, this)
                }
                else -> throw UnsupportedOperationException("unsupported action: $action")
            }
        })

        if (isStartInBackground) {
            // In background mode these controls are hidden and no permission polling starts.
            binding.checkBox.visibility = View.GONE
            binding.primaryBtn.visibility = View.GONE
        } else {
            checkAndShowFloatWindow()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Background mode logs nothing. The permission is read at destroy time, so granting it and
        // then closing counts as success.
        if (!isStartInBackground) {
            if (this.hasOverlayPermission()) {
                EventTracker.logEvent("r_2_1_1popup_auth_succ")
            } else if (permissionRequested) {
                EventTracker.onEvent("r_2_1_1popup_auth_fail"){
                    // The failure event records whether the device reports itself as low-RAM. A
                    // missing service counts as "no".
                    putString("type", if ((getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.isLowRamDevice == true){ "yes"}else{"no"})
                }
            }
        }
    }

    private val isStartInBackground
        get() = startInBackgroundLazy.value

    /**
     * Rechecks the permission repeatedly until it is granted. Each miss schedules one more check.
     */
    private fun checkAndShowFloatWindow() {
        if (AppLogger.isLoggable(Log.DEBUG)) {
            Log.d(TAG, "method->checkAndShowFloatWindow")
            if (AppLogger.debugEnabled) {
                L.log(TAG, "method->checkAndShowFloatWindow")
            }
        }
        if (hasOverlayPermission()) {
            if (AppLogger.isLoggable(Log.DEBUG)) {
                Log.d(TAG, "method.checkAndShowFloatWindow: ok")
                if (AppLogger.debugEnabled) {
                    L.log(TAG, "method.checkAndShowFloatWindow: ok")
                }
            }
            // Showing the floating window before finish means it appears as the dialog closes, and
            // finish also shows the purchase guide.
            FloatManager.showFloatWindow(this, false)
            finish()
        } else {
            // 尚未获得权限，稍后重新检查
            lifecycleScope.launchWhenResumed {
                delay(200)
                checkAndShowFloatWindow()
            }
        }
    }


}

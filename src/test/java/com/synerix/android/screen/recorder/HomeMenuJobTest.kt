package com.synerix.android.screen.recorder

import android.Manifest
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.Settings
import android.view.View
import androidx.test.platform.app.InstrumentationRegistry
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.ui.grant.GrantNotificationPermissionActivity
import com.synerix.android.lib.recorder.ui.grant.GrantOverlayPermissionActivity
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.app.SimpleAudioSource
import com.synerix.android.screen.recorder.ui.main.VideosFragment
import com.synerix.android.screen.recorder.ui.settings.SettingsPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

/** The home menu and toolbar, and the permission screens the home screen brings up. */
@RunWith(RobolectricTestRunner::class)
class HomeMenuJobTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun batteryHintAudioSourceStorageAndThePermissionScreens() {
        var main = mainScreen()
        main.optionsMenu!!.performIdentifierAction(R.id.action_battery, 0)
        val dialog = ShadowDialog.getLatestDialog()
        // Declining hides the menu item and stores show_enhance_battery_hint as false.
        dialog.findViewById<View>(R.id.not_allow_tv).performClick()
        Host.follow(1)
        assertFalse(dialog.isShowing)
        assertFalse(main.optionsMenu!!.findItem(R.id.action_battery).isVisible)
        assertFalse(AppPrefs.appPrefs.getBoolean("show_enhance_battery_hint", true))

        // the first tap asks for the microphone; once granted, each tap moves on to the next source
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<VideosFragment>().single()
        fragment.binding!!.moreImage.performClick()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Granted before the result arrives, so the source change goes through.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val cycle = listOf(
            SimpleAudioSource.INTERNAL to R.string.vidma_internal_recording,
            SimpleAudioSource.MIC_AND_INTERNAL to R.string.vidma_internal_mic_recording,
            SimpleAudioSource.MUTE to R.string.vidma_mute,
            SimpleAudioSource.MIC to R.string.vidma_mic_recording
        )
        for ((source, message) in cycle) {
            // The tap that asked for the microphone already set INTERNAL; each later tap moves one
            // step, ending at MIC.
            if (source != SimpleAudioSource.INTERNAL) fragment.binding!!.moreImage.performClick()
            assertEquals(source, SettingsPref.getAudioSource())
            assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast())
        }

        // 1 GB of 16 GB free, as the storage answers
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4 * 1024 * 1024, 256 * 1024, 256 * 1024)
        fragment.binding!!.uploadProgress.performClick()
        // The toast follows an asynchronous read; waiting for GB skips any toast shown before it.
        waitFor { ShadowToast.getTextOfLatestToast()?.contains("GB") == true }
        assertEquals(app.getString(R.string.vidma_sdcard_remains, "\n1.00GB/16.00GB"), ShadowToast.getTextOfLatestToast())

        // installed afresh, with notifications off: Allow on the battery hint opens the system page
        closeApp()
        val settings = ComponentName("com.android.settings", "com.android.settings.Settings")
        shadowOf(app.packageManager).addActivityIfNotPresent(settings)
        // The battery intent resolves only to an activity that takes it with a package: scheme, so
        // the settings activity is registered for that.
        shadowOf(app.packageManager).addIntentFilterForActivity(settings, IntentFilter(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("package") })
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        main = mainScreen()

        main.optionsMenu!!.performIdentifierAction(R.id.action_battery, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.enhance_rtv).performClick()
        Host.follow(1)
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Host.systemScreens.last().action)
        assertEquals("package:" + app.packageName, Host.systemScreens.last().dataString)
        assertFalse(main.optionsMenu!!.findItem(R.id.action_battery).isVisible)

        // no overlay permission yet: its screen asks for it; the user comes back without granting it, then grants it
        val overlay = Host.shown.filterIsInstance<GrantOverlayPermissionActivity>().single()
        overlay.binding.tvPermissionGuide.performClick()
        Host.follow(1)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Host.systemScreens.last().action)
        // Back without granting, the screen must stay open and no bubble may show.
        assertFalse(overlay.isFinishing)
        assertFalse(FloatManager.isFloatWindowVisible())
        // Granting while away is enough: the screen finishes by itself, then the bubble appears.
        ShadowSettings.setCanDrawOverlays(true)
        waitFor { overlay.isFinishing }
        Host.follow(1)
        assertTrue(overlay.isDestroyed)
        assertTrue(FloatManager.isFloatWindowVisible())

        // notifications off: their screen opens the system page and closes once they are on
        val notification = Host.shown.filterIsInstance<GrantNotificationPermissionActivity>().single()
        notification.onOpenSettingsBtnClicked(notification.window.decorView)
        Host.follow(1)
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, Host.systemScreens.last().action)
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        // Pause then resume stands for coming back from the system page, where the screen checks
        // notifications again.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(notification); callActivityOnResume(notification) }
        Host.follow(1)
        assertTrue(notification.isDestroyed)
    }

    @Test
    fun toolbarTogglesShowWhetherBrushFaceCamAndFloatingWindowAreOn() {
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val binding = mainScreen().supportFragmentManager.fragments.filterIsInstance<VideosFragment>().single().binding!!
        // brush and face-cam start off, the floating window on; each tap turns one over and its toggle follows
        for ((toggle, on) in listOf(binding.previewImage to false, binding.shareImage to false, binding.deleteImage to true)) {
            assertEquals(on, toggle.isSelected)
            for (now in listOf(!on, on)) {
                toggle.performClick()
                Host.follow(1)
                assertEquals(now, toggle.isSelected)
            }
        }
    }
}

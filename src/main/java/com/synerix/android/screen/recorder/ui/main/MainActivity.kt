/*
 * Hosts the home screen of the screen recorder: a tabbed media pager with a toolbar menu,
 * onboarding guide overlays, drag hints and edit mode. onCreate binds the layout to MainViewModel,
 * wires observers on view-model state, shared action channels, face-cam events and recorder state,
 * and registers two broadcast receivers that onDestroy unregisters. onStart and onResume resync
 * floating windows, brush, face cam, notification and storage-permission state with the shared
 * channels every time the screen returns. Permission requests for storage (code 100) and camera
 * (code 101) close the floating windows on API 23 first, and onRequestPermissionsResult restores
 * them and handles denial with a rationale dialog or a settings screen.
 */
package com.synerix.android.screen.recorder.ui.main

import analytics.EventTracker
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.datastore.preferences.core.c_2
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ActionMode
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.databinding.Observable
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import events.ActionChannels
import events.VideoActionEvent
import events.ImageActionEvent
import appstate.AppState
import com.synerix.android.lib.brush.BrushCanvasManager
import com.synerix.android.lib.facecam.FaceCamEvent
import app.ui.FaceCamManager
import com.synerix.android.lib.facecam.ui.MultiTaskRunnable
import com.synerix.android.lib.recorder.ui.controller.areNotificationsEnabled2
import com.synerix.android.lib.recorder.ui.controller.hasCameraPermission
import com.synerix.android.lib.recorder.ui.controller.hasOverlayPermission
import com.synerix.android.lib.recorder.ui.controller.hasStoragePermission
import com.synerix.android.lib.recorder.ui.controller.requestStoragePermissions
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.ui.controller.floating.RecordFwState
import com.synerix.android.lib.recorder.ui.controller.floating.contract.BrushWindow.NormalBrushWin
import com.synerix.android.lib.recorder.ui.controller.notification.NotifyController
import com.synerix.android.lib.recorder.ui.grant.GrantNotificationPermissionActivity
import com.synerix.android.lib.recorder.ui.grant.GrantOverlayPermissionActivity
import com.synerix.android.lib.recorder.ui.grant.PermissionSettingActivity
import com.synerix.android.lib.recorder.util.getNotificationManager
import com.synerix.android.recorder.base.LatestDataMgr
import com.synerix.android.recorder.base.RRemoteConfigUtil
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.ad.AdShow
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.app.CAMERASTATE
import com.synerix.android.recorder.base.app.CAMERA_PAUSE_RESUME_EVENT
import com.synerix.android.recorder.base.app.ImageAction
import com.synerix.android.recorder.base.app.SwitchType
import com.synerix.android.recorder.base.app.VideoAction
import com.synerix.android.recorder.log.L
import com.synerix.android.screen.recorder.broadcast.ShareDoneReceiver
import com.synerix.android.screen.recorder.broadcast.SystemReceiver
import com.synerix.android.screen.recorder.ui.base.App
import com.synerix.android.recorder.base.BaseActivity
import com.synerix.android.screen.recorder.ui.base.MainTab
import com.synerix.android.screen.recorder.ui.settings.GrantNLAccessActivity
import com.synerix.android.screen.recorder.ui.settings.SettingsActivity
import com.synerix.android.screen.recorder.util.ConsentManager
import com.synerix.android.screen.recorder.util.TermConsentCallback
import com.synerix.android.screen.recorder.util.HomeTaskUtil
import com.synerix.android.screen.recorder.util.showCameraAuthReconfirm
import app.recorder.ScreenRecorder
import com.google.android.material.tabs.TabLayout
import com.google.android.ump.UserMessagingPlatform
import app.binding2.MainActivityBinding
import com.synerix.android.recorder.base.ad.FunctionObserver
import drag.DragManager
import event.EventWrapper2
import event.EventObserver
import java.util.Calendar
import runnable.DispatchRunnable
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class MainActivity : BaseActivity() {

    /**
     * Guide view currently shown in guideContainer; onBackPressed checks its tag to decide which
     * guide to dismiss, and it is cleared when the guide is removed.
     */
    var tagView: View? = null
    /**
     * Stays null until onCreateOptionsMenu runs, so face-cam page events that arrive earlier
     * change neither the menu nor the tabs.
     */
    var optionsMenu: Menu? = null
    var actionMode: ActionMode? = null
    /**
     * Both receivers are created lazily on first registration in onCreate and must be the same
     * instances that onDestroy unregisters.
     */
    private val shareReceiver by lazy { ShareDoneReceiver() }
    private val systemReceiver by lazy { SystemReceiver() }
    val mainViewModel by viewModels<MainViewModel>()
    private val videoViewModel by viewModels<VideoViewModel>()
    lateinit var mainBinding: MainActivityBinding

    /**
     * One-shot read: returns the pending share result tag and clears it, so a second read falls
     * back to "return_homepage_back_front" until videoViewModel sets a new tag.
     */
    override val returnHomepageEventName: String get() =
        videoViewModel.run {
            val ret = shareResultTag ?: "return_homepage_back_front"
            shareResultTag = null
            ret
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 121 is only checked for a successful result; on API 23 and above it then
        // logs whether the app is now exempt from battery optimization.
        if (requestCode == 121) {
            if (RESULT_OK == resultCode) {
                val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (powerManager.isIgnoringBatteryOptimizations(packageName)) {
                        EventTracker.logEvent("r_5_4_2home_avoidabnormalstop_succ")
                    } else {
                        EventTracker.logEvent("r_5_4_2home_avoidabnormalstop_fail")
                    }
                }
            }
        }
        // Every result, whatever its request code, is forwarded to each attached fragment, so
        // fragments must filter the codes they care about themselves.
        supportFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onBackPressed() {
        // Back first leaves edit mode, then dismisses a showing guide by posting a hide state, and
        // only when neither applies does it close the screen.
        if (mainViewModel.editMode.value != EditMode.Normal) {
            setEditMode(EditMode.Normal)
        } else when (tagView?.tag) {
            "audio" -> {
                mainViewModel.audioGuideState.value = Pair("show_audio_guide", false)
            }
            "all" -> {
                mainViewModel.audioGuideState.value = Pair("show_all_switch_guide", false)
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be stored in mainBinding before anything else here, since the observers
        // and handleIntent below all read it.
        val binding = DataBindingUtil.setContentView<MainActivityBinding>(this, R.layout.activity_main)
        binding.setViewModel(mainViewModel)
        binding.lifecycleOwner = this
        mainBinding = binding
        setSupportActionBar(binding.toolbar)
        // VIP users get a white header bar, everyone else the theme color.
        if (AppState.isVip) {
            mainBinding.headerBar.backgroundTintList = ColorStateList.valueOf(
                resources.getColor(R.color.white)
            )
        } else {
            mainBinding.headerBar.backgroundTintList = ColorStateList.valueOf(
                resources.getColor(R.color.themeColor)
            )
        }
        val adapter = (application as App).createMainPagerAdapter(this)
        mainBinding.viewPager.adapter = adapter
        mainBinding.viewPager.addOnPageChangeListener(
            MainPageChangeListener(this)
        )
        // Logs a show event for the initial page only; later page changes are handled by
        // MainPageChangeListener, and an index above 3 logs nothing.
        when (mainBinding.viewPager.currentItem) {
            0 -> EventTracker.logEvent("r_5_2home_vid_show")
            1 -> EventTracker.logEvent("r_5_2home_pic_show")
            2 -> EventTracker.logEvent("r_5_9home_gif_show")
            3 -> EventTracker.logEvent("r_5_11home_mp3_show")
        }
        mainBinding.tabLayout.setupWithViewPager(mainBinding.viewPager)
        LatestDataMgr.latestData.observe(this, latestDataObserver)
        // The audio guide is only offered once storage access exists; otherwise it is offered
        // after the grant in onRequestPermissionsResult.
        if (hasStoragePermission()) {
            areNotificationsEnabled2()
            showAudioGuide()
        }
        // Drives the drag hint in two steps: OPENDRAGHINT waits 25 seconds and then sets the
        // command to DRAGHINT, while CLOSEDRAGHINT hides the hint at once.
        mainViewModel.dragHintCommand.observe(this, FunctionObserver {
            when (it) {
                CANMANAGER.OPENDRAGHINT -> {
                    Handler().postDelayed({
                        mainViewModel.dragHintCommand.value = CANMANAGER.DRAGHINT
                    }, 25000)
                }
                CANMANAGER.CLOSEDRAGHINT -> {
                    mainBinding.dragHint.visibility = View.GONE
                }
                else -> {}
            }
        })
        mainViewModel.dragHintState.observe(this, FunctionObserver {
            when (it) {
                CANMANAGER.SHOWDRAGHINT -> {
                    mainBinding.dragHint.visibility = View.VISIBLE
                }
                // For DRAGHINT the hint is hidden after 5 seconds if still visible, and 2 seconds
                // later the delete hint toast appears only if the screen is not in edit mode by
                // then.
                CANMANAGER.DRAGHINT -> {
                    Handler().postDelayed({
                        if (mainBinding.dragHint.visibility == View.VISIBLE) {
                            mainBinding.dragHint.visibility = View.GONE
                        }
                    }, 5000)
                    Handler().postDelayed({
                        if (mainViewModel.editMode.value == EditMode.Normal) {
                            c_2.showToastSafely(Toast.makeText(this@MainActivity, R.string.detele_hint, Toast.LENGTH_SHORT))
                        }
                    }, 7000)
                }
                CANMANAGER.HIDEDRAGHINT -> {
                    mainBinding.dragHint.visibility = View.GONE
                }
                else -> {}
            }
        })
        // Edit-mode changes are dispatched on the UI thread through DispatchRunnable with selector
        // 0, whereas setEditMode uses selector 1.
        mainViewModel.editMode.observe(this, FunctionObserver {
            runOnUiThread(
                DispatchRunnable(this, 0, it)
            )
        })
        DragManager.dragState.observe(this, FunctionObserver {
            when (it) {
                DRAGSTATE.SHOW -> {
                    mainBinding.dragHint.visibility = View.VISIBLE
                }
                DRAGSTATE.INITIALSTATE -> {
                    mainBinding.dragHint.visibility = View.GONE
                }
                else -> {}
            }
        })
        // The pair carries the guide key and whether to show it; every change first pops the
        // fragment back stack, and a false flag removes the current guide view and stops there.
        mainViewModel.audioGuideState.observe(this, FunctionObserver {
            supportFragmentManager.popBackStack()
            when (it.first) {
                "show_audio_guide" -> {
                    if (!it.second) {
                        removeGuideView()
                        return@FunctionObserver
                    }
                    // The guide view is pinned to all four edges of guideContainer so it covers
                    // the whole container.
                    val audioGuideDialog = AudioGuideDialog(this)
                    mainBinding.guideContainer.addView(audioGuideDialog)
                    val params = audioGuideDialog.layoutParams as ConstraintLayout.LayoutParams
                    params.topToTop = mainBinding.guideContainer.getId()
                    params.startToStart = mainBinding.guideContainer.getId()
                    params.endToEnd = mainBinding.guideContainer.getId()
                    params.bottomToBottom = mainBinding.guideContainer.getId()
                    audioGuideDialog.layoutParams = params
                    // Leaving the first tab hides the guide and unregisters this listener, so it
                    // fires only once per guide shown.
                    mainBinding.tabLayout.addOnTabSelectedListener(object :
                        TabLayout.OnTabSelectedListener {
                        override fun onTabReselected(tab: TabLayout.Tab?) {

                        }

                        override fun onTabUnselected(tab: TabLayout.Tab?) {

                        }

                        override fun onTabSelected(tab: TabLayout.Tab) {
                            if (tab.position != 0) {
                                mainViewModel.audioGuideState.value =
                                    Pair(
                                        "show_audio_guide", false
                                    )
                                mainBinding.tabLayout.removeOnTabSelectedListener(this)
                            }

                        }

                    })
                    // Tapping anywhere on the container hides the guide by posting the same key
                    // with false.
                    mainBinding.guideContainer.setOnClickListener {
                        mainViewModel.audioGuideState.value =
                            Pair(
                                "show_audio_guide", false
                            )
                    }
                }
                "show_all_switch_guide" -> {
                    if (!it.second) {
                        removeGuideView()
                        return@FunctionObserver
                    }
                    // Same layout as the audio guide, but with no tab listener, so this guide
                    // stays until it is tapped or back is pressed.
                    val allLineupGuideDialog = AllLineupGuideDialog(this)
                    mainBinding.guideContainer.addView(allLineupGuideDialog)
                    val params1 = allLineupGuideDialog.layoutParams as ConstraintLayout.LayoutParams
                    params1.topToTop = mainBinding.guideContainer.getId()
                    params1.startToStart = mainBinding.guideContainer.getId()
                    params1.endToEnd = mainBinding.guideContainer.getId()
                    params1.bottomToBottom = mainBinding.guideContainer.getId()
                    allLineupGuideDialog.layoutParams = params1
                    mainBinding.guideContainer.setOnClickListener {
                        mainViewModel.audioGuideState.value =
                            Pair(
                                "show_all_switch_guide", false
                            )
                    }
                }
            }
            // When showing, the view just added is the last child of the container and becomes
            // tagView; the removal branch is reached only for keys other than the two handled
            // above.
            if (it.second)
                tagView = mainBinding.guideContainer.getChildAt(mainBinding.guideContainer.childCount - 1)
            else
                tagView?.let { view ->
                    mainBinding.guideContainer.removeView(view)
                }
        })
        // While the face-cam page is active the header is dimmed to half alpha, the settings and
        // VIP items are disabled and every tab is greyed out and made untouchable; a false flag
        // restores the normal colors and enables them again.
        FaceCamEvent.pageEvent.observe(this, EventObserver {
            when (it.first) {
                FaceCamEvent.UI_PAGE_START_EVENT -> {
                    optionsMenu?.let { menu ->
                        if (it.second) {
                            mainBinding.headerBar.alpha = 0.5f
                            menu.findItem(R.id.action_settings)?.isEnabled = false
                            menu.findItem(R.id.action_vip)?.isEnabled = false
                            mainBinding.tabLayout.setSelectedTabIndicatorColor(
                                getColor(R.color.tab_selected_indicator_bg_disabled)
                            )
                            mainBinding.tabLayout.setTabTextColors(
                                getColor(R.color.tab_text_color_disabled),
                                getColor(R.color.tab_text_color_disabled)
                            )
                            for (i in 0 until mainBinding.tabLayout.tabCount) {
                                mainBinding.tabLayout.getTabAt(i)?.let { tab ->
                                    tab.view.isEnabled = false
                                }
                            }
                        } else {
                            mainBinding.headerBar.alpha = 1.0f
                            menu.findItem(R.id.action_settings)?.isEnabled = true
                            menu.findItem(R.id.action_vip)?.isEnabled = true
                            mainBinding.tabLayout.setSelectedTabIndicatorColor(
                                getColor(R.color.tab_selected_indicator_bg)
                            )
                            mainBinding.tabLayout.setTabTextColors(
                                getColor(R.color.tab_unselected_text_color),
                                getColor(R.color.tab_selected_text_color)
                            )
                            for (i in 0 until mainBinding.tabLayout.tabCount) {
                                mainBinding.tabLayout.getTabAt(i)?.let { tab ->
                                    tab.view.isEnabled = true
                                }
                            }
                        }
                    }

                }
            }
        })


        // Rating requests, face-cam commands and recorder state are routed to dedicated observer
        // classes that receive this activity.
        ActionChannels.ratingChannel.observe(this, RatingObserver(this))
        FaceCamEvent.commandEvent.observe(this, EventObserver(MainActivitySetupObserversClosure6(this)))
        ScreenRecorder.recordStateLiveData.observe(this, FunctionObserver(MainActivitySetupObserversClosure4(this)))

        if (!AppState.isVip) {
            val c = Calendar.getInstance()
            if (c[Calendar.MONTH] == Calendar.FEBRUARY && c[Calendar.DAY_OF_MONTH] >= 7) {
            }
        }
        // With storage already granted, a missing notification permission opens its grant screen
        // straight away.
        if (hasStoragePermission() && !areNotificationsEnabled2()) {
            startActivity(Intent(this, GrantNotificationPermissionActivity::class.java))
        }
        // Without overlay permission the grant screen opens on API 23 and above unless the user
        // chose not to be asked again; with it, the floating window is initialized and shown.
        if (!hasOverlayPermission()) {
            if (!AppPrefs.appPrefs.getBoolean("grant_overlay_permission_do_not_ask_again", false)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    startActivity(Intent(this, GrantOverlayPermissionActivity::class.java).apply {
                        putExtra(
                            "start_in_background", false
                        )
                    })
                }
            }
        } else {
            FloatManager.initFloatWindow(this)
            FloatManager.showFloatWindow(
                this,
                false
            )
        }
        handleIntent()
        EventTracker.logEvent("r_2_home")
        // Both receivers registered here are unregistered in onDestroy, keeping registration
        // paired with the activity lifetime.
        registerReceiver(
            shareReceiver,
            IntentFilter("app_global_share_action")
        )
        // The system receiver listens for screen on and off, USB mass storage, media mount and
        // removal events and low battery.
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_UMS_CONNECTED)
        filter.addAction(Intent.ACTION_UMS_DISCONNECTED)
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED)
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED)
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTABLE)
        filter.addAction(Intent.ACTION_MEDIA_EJECT)
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL)
        filter.addAction(Intent.ACTION_BATTERY_LOW)
        registerReceiver(
            systemReceiver,
            filter
        )
        HomeTaskUtil.start(this, 10000)
        // The notification-access popup opens only when the remote popup scene is "home" and a
        // popup is still pending in preferences.
        lifecycleScope.launch {
            if (RRemoteConfigUtil.getPopupScene() == "home" &&
                AppPrefs.appPrefs.getBoolean("pending_show_nl_popup", false)
            ) {
                startActivity(Intent(this@MainActivity, GrantNLAccessActivity::class.java))
            }
        }
        ConsentManager.consentResult.observe(this, FunctionObserver {
            // getContentIfNotHandled makes the consent event one-shot, so the form is loaded at
            // most once per emitted event even if the observer re-runs.
            if (it.getContentIfNotHandled() == true) {
                val listener = TermConsentCallback(applicationContext)
                // Shows the consent form only when ads cannot be requested yet
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, listener)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Kept so the face-cam page observer can later enable or disable the settings and VIP
        // items.
        optionsMenu = menu
        menuInflater.inflate(R.menu.main_actions, menu)
        // The battery item is hidden below API 23 or once the hint preference is turned off.
        if (!AppPrefs.appPrefs.getBoolean("show_enhance_battery_hint", true) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            menu.findItem(R.id.action_battery)?.isVisible = false
        }
        // The settings icon shows a red dot while the remote flag is on and the user has not yet
        // opened settings from this menu.
        if (RRemoteConfigUtil.getBoolean("show_settings_red_dot") && !AppPrefs.appPrefs.getBoolean("is_setting_menu_clicked", false)) {
            menu.findItem(R.id.action_settings)
                .setIcon(R.drawable.ic_action_settings_red)
        } else {
            menu.findItem(R.id.action_settings)
                .setIcon(R.drawable.ic_action_settings)
        }
        // The VIP crown is visible only to users without VIP.
        menu.findItem(R.id.action_vip)?.isVisible = !AppState.isVip
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Edit mode is reset and any contextual action mode finished before the receivers are
        // unregistered.
        setEditMode(EditMode.Normal)
        actionMode?.finish()
        actionMode = null
        unregisterReceiver(
            shareReceiver
        )
        unregisterReceiver(systemReceiver)
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        // setIntent replaces the stored intent so handleIntent reads the new extras instead of the
        // ones the activity was created with.
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_settings -> {
                // The first tap clears the red dot for good by saving the clicked flag and
                // switching the icon back.
                if (RRemoteConfigUtil.getBoolean("show_settings_red_dot") && !AppPrefs.appPrefs.getBoolean("is_setting_menu_clicked", false)) {
                    AppPrefs.saveBoolean("is_setting_menu_clicked", true)
                    item.setIcon(R.drawable.ic_action_settings)
                }
                EventTracker.logEvent("r_5_3home_setting") { }
                startActivity(Intent(this, SettingsActivity::class.java))
                true
            }
            R.id.action_battery -> {
                EventTracker.logEvent("r_5_4home_avoidabnormalstop_click")
                EventTracker.logEvent("r_5_4home_avoidabnormalstop_show")

                val dialogLayout = LayoutInflater.from(this).inflate(
                    R.layout.dialog_enhance_battery, null, false
                )
                // The dialog cannot be cancelled by back or outside touch, so it closes only
                // through its two buttons; its dismissal is handled by BatteryHintDismissListener.
                val dialog = AlertDialog.Builder(this).setView(dialogLayout).create()
                dialog.show()
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setOnDismissListener(BatteryHintDismissListener(this))
                dialogLayout.findViewById<View>(R.id.not_allow_tv)
                    .setOnClickListener(AlertDialogDismissListener(dialog))
                dialogLayout.findViewById<View>(R.id.enhance_rtv)
                    .setOnClickListener(BatteryOptimizationClickListener(this, dialog))
                true
            }
            R.id.action_vip -> {
                // The crown tap is logged only for users whose VIP status is not true, but the VIP
                // page event is sent either way.
                if (AppState.vipStatus.value != true) {
                    EventTracker.logEvent("vip_home_crown_tap")
                }
                ActionChannels.vipPageEvent.setValue(ActionChannels.createEvent(this, "crown"))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // On API 23 exactly, the request methods closed the floating windows and paused the camera
        // beforehand, so every result first reshows the float window, resumes the camera and
        // reactivates the brush if it was showing.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            FloatManager.showFloatWindow(
                this,
                false
            )
            ActionChannels.cameraPauseResume.setValue(
                Pair(CAMERA_PAUSE_RESUME_EVENT.RESUME, true)
            )
            if (ActionChannels.brushShowing.value == true) {
                NormalBrushWin.activate()
            }
        }
        when (requestCode) {
            // Code 100 is the storage request made by requestMediaAccessPermissions.
            100 -> {
                if (hasStoragePermission()) {
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                        FloatManager.showFloatWindow(
                            this,
                            false
                        )
                        ActionChannels.cameraPauseResume.setValue(
                            Pair(CAMERA_PAUSE_RESUME_EVENT.RESUME, true)
                        )
                        if (ActionChannels.brushShowing.value == true) {
                            NormalBrushWin.activate()
                        }
                    }
                    // On success the request banner is hidden, access is marked granted, and the
                    // image and video channels get a Grant action so their lists can load.
                    EventTracker.logEvent("r_2_3_1media_auth_succ")
                    mainViewModel.showMediaAccessRequest.set(false)
                    mainViewModel.mediaAccessGranted.set(true)
                    ActionChannels.imageChannel?.setValue(ImageActionEvent(ImageAction.Grant))
                    ActionChannels.videoChannel?.setValue(VideoActionEvent(VideoAction.Grant))
                    if (!areNotificationsEnabled2()) {
                        lifecycleScope.launch {
                            startActivity(Intent(this@MainActivity, GrantNotificationPermissionActivity::class.java))
                        }
                    }
                    showAudioGuide()
                } else {
                    EventTracker.logEvent("r_2_3_1media_auth_fail")
                    // The permission checked for the rationale depends on the SDK: API 33 and up
                    // uses READ_MEDIA_VIDEO, API 30 to 32 READ_EXTERNAL_STORAGE, and API 29 or
                    // lower WRITE_EXTERNAL_STORAGE; for example SDK 30 is above Q (29) and picks
                    // READ_EXTERNAL_STORAGE.
                    val permission = when {
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> Manifest.permission.READ_MEDIA_VIDEO
                        Build.VERSION.SDK_INT > Build.VERSION_CODES.Q -> Manifest.permission.READ_EXTERNAL_STORAGE
                        else -> Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }

                    val showRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                    // When no rationale should be shown after a denial, the system will not ask
                    // again, so the user is sent to the permission settings screen with type 0;
                    // otherwise a retry dialog is shown.
                    if (!showRationale) {
                        val intent = Intent(this, PermissionSettingActivity::class.java)
                        intent.putExtra("permission", 0)
                        startActivity(intent)
                    } else {
                        EventTracker.logEvent("r_2_3_2media_auth_reconfirm_show")
                        val mediaAuthDialog =
                            AlertDialog.Builder(this).setCancelable(true).setTitle(
                                R.string.permission_stay_title
                            ).setMessage(R.string.vidma_permission_stay_message).setPositiveButton(
                                R.string.permission_stay_try_again,
                                MediaAuthRetryClickListener(this)
                            ).setNegativeButton(R.string.permission_stay_deny, MediaAuthDenyListener())
                                .create()
                        mediaAuthDialog.show()
                    }
                }
            }
            // Code 101 is the camera request made by requestCameraPermission.
            101 -> {
                if (hasCameraPermission()) {
                    (if (FaceCamManager.instance == null) {
                        FaceCamManager.instance = FaceCamManager(applicationContext)
                        FaceCamManager.instance!!
                    } else {
                        FaceCamManager.instance!!
                    }).openFaceCam(this)
                    EventTracker.logEvent("r_2_6_1camera_auth_succ")
                } else {
                    EventTracker.logEvent("r_2_6_1camera_auth_fail")
                    val showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                    // As with storage, no rationale means the user goes to the permission settings
                    // screen, here with type 1; otherwise the reconfirm dialog offers the system
                    // app details page.
                    if (!showRationale) {
                        val intent = Intent(this, PermissionSettingActivity::class.java)
                        intent.putExtra("permission", 1)
                        startActivity(intent)
                    } else {
                        showCameraAuthReconfirm({
                            val intent = Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:$packageName")
                            )
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        }, {}, {})
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Storage access is rechecked on every resume, since it can be revoked in system settings
        // while the app is in the background.
        if (!hasStoragePermission()) {
            mainViewModel.mediaAccessGranted.set(false)
            mainViewModel.showMediaAccessRequest.set(true)
            EventTracker.logEvent("r_2_3media_auth_show")
        } else {
            mainViewModel.mediaAccessGranted.set(true)
            mainViewModel.showMediaAccessRequest.set(false)
        }
        // A pending rating flag is consumed here; level 4 matches Log.INFO, and the debug copy is
        // written only when AppLogger debugging is enabled.
        if (true == ActionChannels.canRatingVideoRecorder.value) {
            ActionChannels.canRatingVideoRecorder.setValue(false)
            val tag = TAG
            if (AppLogger.isLoggable(4)) {
                Log.i(tag, "method->onResume canRatingVideoRecorder is false")
                if (AppLogger.debugEnabled) {
                    L.d(tag, "method->onResume canRatingVideoRecorder is false")
                }
            }
        }
        // Tells other components the home screen has resumed, wrapped so each resume is handled
        // once.
        ActionChannels.homeResumed.setValue(
            EventWrapper2(true)
        )
        // Posted to the tab layout so it runs after the tabs are laid out.
        mainBinding.tabLayout.post(MultiTaskRunnable(this, 1))
        // A pending bug-hunter request is consumed and turned into a VIP page event.
        if (true == ActionChannels.bugHunterRequested.value) {
            ActionChannels.bugHunterRequested.setValue(false)
            ActionChannels.vipPageEvent.setValue(ActionChannels.createEvent(this, "bugHunter"))
        }
    }

    override fun onStart() {
        super.onStart()
        // The notification is refreshed, and notification 101 is cancelled with any failure
        // ignored through runCatching.
        NotifyController.updateNotification(applicationContext)
        runCatching {
            getNotificationManager(applicationContext).cancel(101)
        }
        // With overlay permission the floating windows are restored; without it every floating
        // feature is reset to off and all windows are closed.
        if (hasOverlayPermission()) {
            FloatManager.showFloatWindow(
                this@MainActivity,
                false
            )
            BrushCanvasManager.getInstance()
            // Brush state: an already shown brush window just marks brushShowing; a pending switch
            // to brush initializes the canvas; otherwise the brush is reactivated only if it was
            // showing before.
            with(NormalBrushWin) {
                if (container.isWinShown(this)) {
                    ActionChannels.brushShowing.setValue(true)
                } else {
                    if (ActionChannels.switchType.value == SwitchType.BRUSH.name) {
                        BrushCanvasManager.getInstance().initAndAddObserver(this@MainActivity.application)
                        ActionChannels.brushShowing.setValue(true)
                    } else {
                        if (ActionChannels.brushShowing.value == true) {
                            activate()
                        }
                    }
                }
            }
            // Face cam uses the same lazy singleton as the camera permission result; a running
            // window reports START, otherwise a pending face-cam switch sends a START command.
            val faceCam = (if (FaceCamManager.instance == null) {
                FaceCamManager.instance = FaceCamManager(applicationContext)
                FaceCamManager.instance!!
            } else {
                FaceCamManager.instance!!
            })
            if (faceCam.window?.isRunning == true) {
                ActionChannels.cameraState.setValue(CAMERASTATE.START)
            } else {
                if (ActionChannels.switchType.value == SwitchType.FACECAM.name) {
                    FaceCamEvent.commandEvent.setValue(
                        EventWrapper2(FaceCamEvent.CAMERA_COMMAND.START)
                    )
                }
            }

        } else {
            FloatManager.floatState.value = RecordFwState.PENDING
            ActionChannels.brushShowing.setValue(false)
            ActionChannels.cameraState.setValue(CAMERASTATE.STOP)
            FloatManager.closeAllWindows()
        }
        // set switch type to none
        ActionChannels.switchType.setValue(SwitchType.NONE.name)
        // The switch request is consumed on every start, so a BRUSH or FACECAM switch is acted on
        // only once; the reward ad handler then waits until the main message queue is idle.
        Looper.myQueue().addIdleHandler(
            RewardAdIdleHandler(applicationContext)
        )
    }

    fun requestCameraPermission() {
        EventTracker.logEvent("r_2_6_1camera_auth_request")
        // On API 23 exactly, floating windows are closed and the camera paused before the
        // permission dialog; onRequestPermissionsResult undoes this.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            FloatManager.closeAllWindows()
            ActionChannels.cameraPauseResume.setValue(
                Pair(CAMERA_PAUSE_RESUME_EVENT.PAUSE, true)
            )
        }
        // Request code 101 routes the result to the camera branch of onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 101)
    }

    /**
     * Takes a View so it can be bound as a click handler; the view itself is not used.
     */
    fun requestMediaAccessPermissions(view: View?) {
        EventTracker.logEvent("r_2_3media_auth_allow")
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            FloatManager.closeAllWindows()
            ActionChannels.cameraPauseResume.setValue(
                Pair(CAMERA_PAUSE_RESUME_EVENT.PAUSE, true)
            )
        }
        // Request code 100 routes the result to the storage branch of onRequestPermissionsResult.
        requestStoragePermissions(100)
    }

    /**
     * Exposes the bottom bar of the layout to callers that show trash tips.
     */
    val trashTipsLayout: LinearLayout
        get() = mainBinding.bottomBar

    private fun removeGuideView() {
        // Removes the guide view from the container and clears tagView, so a later back press no
        // longer treats a guide as showing.
        tagView?.let { view -> mainBinding.guideContainer.removeView(view) }
        tagView = null
    }

    fun getTabTextView(position: Int): TextView? {
        // Expects the tab view's second child to be its TextView; returns null if the tab is
        // missing or that child is not a TextView.
        return (mainBinding.tabLayout.getTabAt(position)?.view?.getChildAt(1) as? TextView)
    }

    fun showAudioGuide() {
        val isAudioGuide = RRemoteConfigUtil.getBoolean(
            "audio_guide_switch"
        )
        // The audio guide defaults to the remote switch until its preference is saved, and it is
        // shown at most once because the flag is saved as false right after it is read as true.
        var showAudio = AppPrefs.appPrefs.getBoolean("show_audio_guide", isAudioGuide)
        var showAll = AppPrefs.appPrefs.getBoolean("show_all_switch_guide", true)
        if (showAudio) {
            AppPrefs.saveBoolean("show_audio_guide", false)
        }
        // Only the audio key is posted; when showAudio is false but showAll is true, the pair
        // ("show_audio_guide", false) makes the observer remove the current guide rather than show
        // one.
        if (showAudio || showAll) {
            mainViewModel.audioGuideState.value = Pair("show_audio_guide", showAudio)
        }

    }

    fun handleIntent() {
        intent?.run {
            // The requested tab defaults to the video list and is applied only when it is within
            // the adapter's page count; for example with 4 pages an index of 5 is ignored, and
            // with no adapter nothing changes.
            val requestTabIndex = getIntExtra("open_tab", MainTab.VideoList.ordinal)
            if (requestTabIndex in 0 until (mainBinding.viewPager.adapter?.count ?: 0)) {
                mainBinding.viewPager.currentItem = requestTabIndex
            }
        }

        // A non-blank ad placement from the intent is used only if remote config enables it; the
        // ad check result, when not null, is attached to this activity with a remote config
        // refresher as its host.
        intent?.getStringExtra("ad_placement")?.takeIf {
            it.isNotBlank() && RRemoteConfigUtil.isPlacementEnabled(it)
        }?.also { placement ->
            AdShow(this, listOf(placement), listOf(0)).checkAd(true)?.apply {
                host = RemoteConfigRefresher()
                onAttachActivity(this@MainActivity)
            }
        }
    }

    /**
     * Set edit mode
     *
     * @param mode Edit mode [EditMode]
     */
    fun setEditMode(mode: EditMode) {
        // Dispatched through the UI thread so it can be called from any thread, including
        // onDestroy.
        runOnUiThread(DispatchRunnable(this, 1, mode))
    }

    /**
     * Keeps the action mode title in sync with the selection count and enables delete only when
     * the count is above zero; for example 0 selected disables delete.
     */
    val selectedCountCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            (sender as? ObservableInt)?.also { ob ->
                val selectedCount = ob.get()
                actionMode?.title = getString(R.string.x_selected, selectedCount)
                actionMode?.menu?.findItem(R.id.action_delete)?.isEnabled = selectedCount > 0
            }
        }
    }

    /**
     * Mirrors the select-all state onto the action-mode menu item, switching between the
     * all-selected and plain icons.
     */
    val selectAllCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            (sender as? ObservableBoolean)?.also { ob ->
                actionMode?.menu?.findItem(R.id.action_select_all)?.apply {
                    isChecked = ob.get()
                    if (this.isChecked) {
                        setIcon(R.drawable.ic_all_selected)
                    } else {
                        setIcon(R.drawable.ic_all)
                    }
                }
            }
        }
    }

    /**
     * Observes LatestDataMgr.latestData from onCreate for the lifetime of this activity.
     */
    private val latestDataObserver = MainTabBadgeObserver(this)

    companion object {
        // Exposed as a static field for Java callers; used as the log tag in onResume.
        @JvmField
        val TAG = "MAIN_" + "MainActivity"
    }

}

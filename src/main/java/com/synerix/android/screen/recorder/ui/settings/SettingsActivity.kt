/*
 * Runs the settings screen, which shows a preferences fragment, a house ad, a tip line with
 * tappable phrases and a banner pager that scrolls itself. onCreate builds the fixed content once
 * and registers a main-looper idle handler that onDestroy removes again. Each onResume decides
 * whether the permission card and the banner pager are shown, and it may start an AutoScrollTask
 * that reposts itself every 3 seconds until onPause removes it. The fields autoScrollTask,
 * bannerAdapter and idleHandler carry this state between lifecycle callbacks, and the page
 * listener and the scroll task read it.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import ui.pager.ScalePageTransformer
import ui.pager.BannerPagerAdapter
import com.synerix.android.lib.recorder.ui.controller.areNotificationsEnabled2
import com.synerix.android.lib.recorder.ui.controller.hasOverlayPermission
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.AppUtils
import com.synerix.android.recorder.base.ad.BannerAdOwner
import com.synerix.android.recorder.base.ad.house.HouseAdController
import com.synerix.android.recorder.base.ad.house.HouseAdType
import com.synerix.android.recorder.base.app.tip.ClickTextAction
import com.synerix.android.recorder.base.BaseActivity
import com.synerix.android.screen.recorder.ui.debug.DebugTestActivity
import com.synerix.android.screen.recorder.ui.view.banner.BannerViewPager
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.AdSize
import app.binding2.SettingsBindingBase
import app.media.EditMusicConstants
import app.panel.ToolPanel
import tip.TextTipManager
import analytics.EventTracker
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import appstate.AppState
import java.lang.ref.WeakReference

/**
 * Acts as a BannerAdOwner for the "settings" placement, with no AdSize and the banner always
 * requested; delivered ads arrive through onAdResult.
 */
class SettingsActivity : BaseActivity(), BannerAdOwner {

    /**
     * Holds the permission card fragment added in onResume so that a later resume can remove it
     * once both permissions are granted.
     */
    private var topFragment: SettingsTopFragment? = null
    lateinit var setBinding: SettingsBindingBase

    /**
     * Non-null only from a resume that starts auto-scroll until the next onPause; run() reposts
     * whatever this field holds.
     */
    var autoScrollTask: AutoScrollTask? = null
    private var bannerAdapter: BannerPagerAdapter? = null

    var idleHandler: SettingsBannerIdleHandler? = null
    override fun getPlacement(): String {
        return "settings"
    }

    override fun getAdConfig(): AdSize? {
        return null
    }

    override fun shouldShowBanner(): Boolean {
        return true
    }

    /**
     * Only the name "app_settings_pref" in MODE_PRIVATE is served from SettingsPref.prefs; every
     * other name or mode goes to the application context.
     */
    override fun getSharedPreferences(name: String?, mode: Int): SharedPreferences {
        if (name == "app_settings_pref" && mode == Context.MODE_PRIVATE) {
            return SettingsPref.prefs
        }
        return application.getSharedPreferences(name, mode)
    }

    companion object {
        const val defaultValue = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBinding = DataBindingUtil.setContentView(this, R.layout.activity_settings)
        initToolbar()
        val name = getString(R.string.action_settings)
        setToolbarTitle(name)
        // After recreation the fragment manager restores SettingsFragment itself, so replacing it
        // here would discard the restored instance.
        if (savedInstanceState == null) {
            val fragment = SettingsFragment()
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.settings_container, fragment)
                .commit()
        }

        // A house ad is shown only if one has already loaded; otherwise the container is left
        // untouched.
        val adPanel = HouseAdController.getLoadedHouseAd(HouseAdType.Banner)
        if (adPanel != null) {
            adPanel.addViewAt(setBinding.houseAdContainer, R.layout.house_ad_setting)
        }

        val nextTip = TextTipManager.nextTip()
        val clickTextList = nextTip.clickTextList
        val text = nextTip.text
        // Each clickable phrase gets a click span and a theme-colored span over its first
        // occurrence; for text "Tap Help now" and phrase "Help", indexOf gives 4, so both spans
        // cover 4 to 8.
        if (!clickTextList.isNullOrEmpty()) {
            val result = SpannableString(text)
            // A lone Settings entry shows the plain text and skips the link setup
            run spans@{
                for (clickText in clickTextList) {
                    // Settings actions never get a span; when one is the only entry, the plain
                    // text is shown and the labeled run exits before the movement method is set.
                    if (clickText.action == ClickTextAction.Settings) {
                        if (clickTextList.size == 1) {
                            setBinding.tipText.text = text
                            return@spans
                        }
                        continue
                    }
                    val clickableText = clickText.clickableText
                    val index = text.indexOf(clickableText)
                    result.setSpan(
                        ClickTextSpan(clickText, this),
                        index,
                        index + clickableText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    result.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(this, R.color.themeColor)),
                        index,
                        index + clickableText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // Without LinkMovementMethod, taps on the ClickTextSpan ranges would not reach
                // them.
                setBinding.tipText.movementMethod = LinkMovementMethod.getInstance()
                setBinding.tipText.text = result
            }
        } else {
            setBinding.tipText.text = text
        }

        idleHandler = SettingsBannerIdleHandler(this)
        Looper.myQueue().addIdleHandler(idleHandler!!)

        // Once the VIP status becomes true, any banner ad already placed in the container is
        // cleared.
        AppState.vipStatus.observe(this) {
            if (it == true) {
                setBinding.bannerContainer.removeAllViews()
            }
        }
    }

    override fun onAdResult(ad: ToolPanel, version: Int) {
        // The container tag stores the version of the ad currently shown; with tag 3, version 2 is
        // added and the tag becomes 2, while version 3 or higher is ignored.
        val curVersion = setBinding.bannerContainer.tag.takeIf { it is Int } as? Int

        if (curVersion != null && curVersion <= version) {
            return
        }
        ad.addViewAt(setBinding.bannerContainer, setBinding.bannerContainer.id)
        setBinding.bannerContainer.tag = version
    }

    /**
     * Returns true without inflating anything into the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the handler from the queue it was added to in onCreate and drops the reference.
        idleHandler?.let { Looper.myQueue().removeIdleHandler(it) }
        idleHandler = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The debug item opens DebugTestActivity; every item still falls through to the base class
        // handling.
        if (item.itemId == R.id.action_debug) {
            startActivity(Intent(this, DebugTestActivity::class.java))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Cancels the pending scroll; clearing the field makes the next resume create a fresh
        // task.
        autoScrollTask?.let { setBinding.bannerPager.removeCallbacks(it) }
        autoScrollTask = null
    }

    override fun onResume() {
        super.onResume()
        // Both permissions granted hides and removes the card; otherwise each resume replaces the
        // frame's content with a new SettingsTopFragment.
        if (hasOverlayPermission() && areNotificationsEnabled2()) {
            //保活 和 通知的权限都获取到的情况下，会隐藏这个通知卡片
            topFragment?.let {
                supportFragmentManager.beginTransaction().remove(it).commit()
            }
            setBinding.settingsTopFrame.visibility = View.GONE
        } else {
            setBinding.settingsTopFrame.visibility = View.VISIBLE
            val fragment = SettingsTopFragment()
            topFragment = fragment
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.settings_top_frame, fragment)
                .commit()
        }

        // The pager is set up only when AppState.isLoaded is false and the VIP value is exactly
        // false, so a null VIP value also hides it.
        if (!AppState.isLoaded) {
            //如果VIP 界面已经初始化，并且是VIP，那么不展示轮播滚图
            if (AppState.vipStatus.value == false) {
                //如果有广告的情况
                bannerAdapter = BannerPagerAdapter().also { setBinding.bannerPager.adapter = it }
                setBinding.bannerPager.setPageTransformer(true, ScalePageTransformer())
                setBinding.bannerPager.setTouchListener(SettingsBannerTouchListener(this))
                // Removing the listener before adding it keeps a single registration across
                // repeated resumes.
                setBinding.bannerPager.removeOnPageChangeListener(pageChangeListener)
                setBinding.bannerPager.addOnPageChangeListener(pageChangeListener)
                if (AppUtils.canShowAds()) {
                    if (setBinding.bannerPager.visibility != View.VISIBLE) {
                        setBinding.bannerPager.visibility = View.VISIBLE
                    }
                    if (setBinding.indicatorLayout.visibility != View.VISIBLE) {
                        setBinding.indicatorLayout.visibility = View.VISIBLE
                    }
                    setBinding.vipIcon.isSelected = true
                    setBinding.bugHunterIcon.isSelected = false
                    // 1000 is even, so the starting page gets index 0 in onPageSelected, which
                    // matches vipIcon being selected here when there are two slots.
                    setBinding.bannerPager.currentItem = 1000
                    // The first automatic advance happens 3000 ms after resume.
                    autoScrollTask = AutoScrollTask(setBinding.bannerPager)
                        .also { setBinding.bannerPager.postDelayed(it, 3000) }
                    EventTracker.logEvent("setting_bug_hunter_banner_show")
                } else {
                    // Without ads, the pager rests at item 0 and the indicator is hidden.
                    if (AppState.vipStatus.value == false) {
                        //VIP流程正常
                        setBinding.bannerPager.currentItem = 0
                        setBinding.indicatorLayout.visibility = View.GONE
                    } else {
                        AppLogger.logWarn(EditMusicConstants.TAG) { "method->initBanner error op" }
                        setBinding.bannerPager.visibility = View.GONE
                        setBinding.indicatorLayout.visibility = View.GONE
                    }
                }
            } else {
                //VIP流程正常
                setBinding.bannerPager.visibility = View.GONE
                setBinding.indicatorLayout.visibility = View.GONE
            }
        } else {
            setBinding.bannerPager.visibility = View.GONE
            setBinding.indicatorLayout.visibility = View.GONE
        }
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int, positionOffset: Float, positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            // The icon follows the parity of the position: with two slots an odd position such as
            // 1001 selects bugHunterIcon and an even one selects vipIcon; with one slot only even
            // positions change the icons, selecting bugHunterIcon.
            val index = position % 2
            if (bannerAdapter != null && ((index == 1 && BannerPagerAdapter.slotCount() == 2) || (index == 0 && BannerPagerAdapter.slotCount() == 1))) {
                setBinding.vipIcon.isSelected = false
                setBinding.bugHunterIcon.isSelected = true
            } else if (bannerAdapter != null && (index == 0 && BannerPagerAdapter.slotCount() == 2)) {
                setBinding.vipIcon.isSelected = true
                setBinding.bugHunterIcon.isSelected = false
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    //implement auto scroll to next item every 3 seconds
    inner class AutoScrollTask(pager: BannerViewPager) : Runnable {
        /**
         * The weak reference keeps a pending task from holding the pager alive, and run() does
         * nothing once the pager is gone.
         */
        private val pagerRef: WeakReference<ViewPager> = WeakReference(pager)

        override fun run() {
            val viewPager = pagerRef.get()
            if (viewPager != null) {
                // Advances one page with smooth scrolling, then posts the current autoScrollTask
                // again 3000 ms later, which gives the 3-second cycle until onPause removes it.
                var nextItem = setBinding.bannerPager.currentItem + 1
                viewPager.setCurrentItem(nextItem, true)
                setBinding.bannerPager.postDelayed(autoScrollTask, 3000)
            }
        }
    }
}

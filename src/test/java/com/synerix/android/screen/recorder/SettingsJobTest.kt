package com.synerix.android.screen.recorder

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceGroupAdapter
import androidx.preference.SwitchPreferenceCompat
import app.binding2.ResolutionBaseBinding
import androidx.databinding.DataBindingUtil
import com.qualevel.android.liteapp.setting.AudioSettingActivity
import com.synerix.android.lib.feedback.FeedbackActivity
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.app.SimpleAudioSource
import com.synerix.android.screen.recorder.ui.main.MainActivity
import com.synerix.android.screen.recorder.ui.settings.BugReportActivity
import com.synerix.android.screen.recorder.ui.settings.FAQActivity
import com.synerix.android.screen.recorder.ui.settings.LegalTermsActivity
import com.synerix.android.screen.recorder.ui.settings.SettingsActivity
import com.synerix.android.screen.recorder.ui.settings.SettingsFragment
import com.synerix.android.screen.recorder.ui.settings.SettingsPref
import com.synerix.android.screen.recorder.ui.settings.VideoSettingActivity
import com.synerix.android.screen.recorder.ui.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

/** The settings screen keeps one value of each kind and opens its screens. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {

    private lateinit var main: MainActivity

    private fun settings(): SettingsFragment {
        // The settings open from the main screen's options menu; the fragment is read from the new
        // activity each time.
        main.optionsMenu!!.performIdentifierAction(R.id.action_settings, 0)
        val screen = Host.follow(2) as SettingsActivity
        return screen.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
    }

    /** The user goes back from [child]; the system hands its result to [parent] when it asked for one. */
    private fun back(child: Activity, parent: Activity? = null) {
        child.onBackPressed()
        Host.follow(1)
        // Robolectric does not hand results back by itself; the audio screen passes no parent
        // because nothing reads its result.
        parent?.let { shadowOf(it).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent) }
    }

    /**
     * The row view is built fresh for the position; its id is the position.
     */
    private fun ListView.tap(position: Int) = performItemClick(adapter.getView(position, null, this), position, position.toLong())

    private fun row(fragment: SettingsFragment, key: String) =
        fragment.listView.holderAt((fragment.listView.adapter as PreferenceGroupAdapter).getPreferenceAdapterPosition(key)).itemView

    @Test
    fun eachKindOfValueIsKeptAndTheRowsOpenTheirScreens() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // A second external directory makes the SD card a choice in the storage picker.
        ShadowEnvironment.addExternalDir("sdcard1")
        main = mainScreen()
        var fragment = settings()

        // video resolution: 540P is kept, 1080P stays locked for a user who has not paid
        fragment.findPreference<Preference>("videoSetting")!!.performClick()
        val video = Host.follow(2) as VideoSettingActivity
        video.binding.hd.performClick()
        var list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Position 2 in this list is 540P, as the next check shows.
        list.tap(2)
        assertEquals("540P", SettingsPref.prefs.getString("resolution", null))
        video.binding.hd.performClick()
        list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Row 0 is 1080P; it shows the paid-only icon, and tapping it leaves the resolution at
        // 540P.
        val item = DataBindingUtil.getBinding<ResolutionBaseBinding>(list.adapter.getView(0, null, list))!!
        assertEquals("1080P", item.resolutionText.text.toString())
        assertEquals(View.VISIBLE, item.vipIcon.visibility)
        list.tap(0)
        assertEquals("540P", SettingsPref.prefs.getString("resolution", null))
        back(video, fragment.requireActivity())
        // The summary joins resolution, quality and frame rate; only the resolution was changed
        // here.
        assertEquals("540P/HQ/30FPS", fragment.findPreference<Preference>("videoSetting")!!.summary)

        // audio source
        fragment.findPreference<Preference>("recordAudio")!!.performClick()
        val audio = Host.follow(2) as AudioSettingActivity
        audio.binding.lLInternal.performClick()
        assertEquals(SimpleAudioSource.INTERNAL, SettingsPref.getAudioSource())
        back(audio)

        // countdown, a switch, the storage picker
        fragment.findPreference<Preference>("countdown")!!.performClick()
        Host.follow(1)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.tap(2)
        Host.follow(1)
        assertEquals(5, SettingsPref.getCountdown())
        // This click turns the switch on; the reopened screen checks it.
        fragment.findPreference<Preference>("hideScreenshotPreview")!!.performClick()
        row(fragment, "saveLocation").performClick()
        ShadowDialog.getLatestDialog().findViewById<RadioButton>(R.id.rbSdcardStorage).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.follow(1)
        assertFalse(AppPrefs.getInternalStorage())

        // a second open shows them all again
        fragment.requireActivity().onBackPressed()
        Host.follow(1)
        // A new fragment reads everything back from the stored values, not from the views already
        // shown.
        fragment = settings()
        assertEquals("540P/HQ/30FPS", fragment.findPreference<Preference>("videoSetting")!!.summary)
        assertEquals(SimpleAudioSource.INTERNAL.getAudioSourceDescription(app), fragment.findPreference<Preference>("recordAudio")!!.summary)
        assertEquals("5s", row(fragment, "countdown").findViewById<TextView>(R.id.chooseValue).text)
        assertTrue(fragment.findPreference<SwitchPreferenceCompat>("hideScreenshotPreview")!!.isChecked)
        assertEquals(app.getString(R.string.vidma_sd_card), row(fragment, "saveLocation").findViewById<TextView>(R.id.chooseValue).text)

        // the rows that open screens
        for ((key, screen) in listOf("faq" to FAQActivity::class.java, "legal_terms" to LegalTermsActivity::class.java,
                "feedback" to FeedbackActivity::class.java, "report_bug" to BugReportActivity::class.java, "privacy" to WebActivity::class.java)) {
            fragment.findPreference<Preference>(key)!!.performClick()
            val opened = Host.follow(2)
            assertEquals(screen, opened.javaClass)
            // Each opened screen is closed and followed back, so the next row is clicked on the
            // settings screen.
            opened.finish()
            Host.follow(1)
        }
    }
}

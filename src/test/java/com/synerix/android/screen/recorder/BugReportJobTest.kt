package com.synerix.android.screen.recorder

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.preference.Preference
import com.synerix.android.recorder.log.L
import com.synerix.android.screen.recorder.ui.settings.BugReportActivity
import com.synerix.android.screen.recorder.ui.settings.SettingsActivity
import com.synerix.android.screen.recorder.ui.settings.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.io.File
import java.util.UUID
import java.util.zip.ZipInputStream

/** The bug report collects a log, turns down one too small, and e-mails the zipped logs. */
@RunWith(RobolectricTestRunner::class)
class BugReportJobTest {

    @Test
    fun loggingStartsStopsWithATooSmallLogThenMailsTheZip() {
        val app = RuntimeEnvironment.getApplication()
        // the device has Gmail
        val gmail = ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail")
        // Gmail takes ACTION_SEND_MULTIPLE of zip files, so the mail intent resolves to it and its
        // package can be asserted.
        shadowOf(app.packageManager).addActivityIfNotPresent(gmail)
        shadowOf(app.packageManager).addIntentFilterForActivity(gmail, IntentFilter(Intent.ACTION_SEND_MULTIPLE).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataType("application/zip")
        })
        val main = mainScreen()
        main.optionsMenu!!.performIdentifierAction(R.id.action_settings, 0)
        val settings = Host.follow(2) as SettingsActivity
        settings.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
            .findPreference<Preference>("report_bug")!!.performClick()
        val report = Host.follow(2) as BugReportActivity
        val button = report.mDataBinding.actionButton

        // The first tap starts logging; the second stops it and reports.
        button.performClick()
        Host.follow(1)
        assertEquals(app.getString(R.string.vidma_stop_and_report), button.text.toString())
        button.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The session's own log alone is too small, so no mail opens and the button goes back to
        // start.
        assertEquals("The size of log file is too small", ShadowToast.getTextOfLatestToast())
        assertEquals(app.getString(R.string.vidma_start_logging), button.text.toString())
        assertTrue(Host.systemScreens.isEmpty())

        // yesterday's log is still on the device
        File(L.logDir, "vidma_log/2000-01-01.txt").writeText((1..200).joinToString("\n") { "D/App: " + UUID.randomUUID() })
        button.performClick()
        Host.follow(1)
        button.performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        Host.follow(1)
        val mail = Host.systemScreens.single()
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.action)
        assertEquals(gmail.packageName, mail.`package`)
        val zip = mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single()
        // The zip sits in L.logDir under the last segment of the shared Uri; entries are read
        // until nextEntry is null.
        val names = ZipInputStream(File(L.logDir, zip.lastPathSegment!!).inputStream()).use { z -> generateSequence { z.nextEntry?.name }.toList() }
        // Compared as sets, the zip holds every file in vidma_log, the one written above included,
        // and nothing else.
        assertEquals(setOf("2000-01-01.txt") + File(L.logDir, "vidma_log").list().toSet(), names.toSet())
    }
}

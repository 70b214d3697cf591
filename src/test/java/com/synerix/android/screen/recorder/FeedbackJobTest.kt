package com.synerix.android.screen.recorder

import android.os.Bundle
import android.widget.EditText
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.sun.net.httpserver.HttpServer
import com.synerix.android.lib.feedback.FeedbackActivity
import com.synerix.android.lib.feedback.FeedbackUtil
import com.synerix.android.screen.recorder.ui.settings.SettingsActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Feedback from the settings screen is sent as a form, with the app's version, to the address the app is set up with. */
@RunWith(RobolectricTestRunner::class)
class FeedbackJobTest {

    @Test
    fun feedbackIsSubmittedToTheFormAddress() {
        // a form server on this machine; the app's feedback_submit_url setting points at it
        val forms = LinkedBlockingQueue<String>()
        // Port 0 lets the system pick a free port; the form address reads it back.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/form") { exchange ->
            forms += exchange.requestBody.readBytes().decodeToString()
            // -1 means no response body; close ends the exchange.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            // feedback_submit_url is read from the app's meta-data, so setting it here sends the
            // form to this server.
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
                Bundle().apply { putString("feedback_submit_url", "http://127.0.0.1:${server.address.port}/form") }

            val main = mainScreen()
            shadowOf(main).clickMenuItem(R.id.action_settings)
            Host.follow(1)
            val settings = Host.shown.filterIsInstance<SettingsActivity>().single()
            // Takes the first fragment that holds the feedback preference; other fragments on the
            // screen may lack it.
            val fragment = settings.supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>()
                .first { it.findPreference<Preference>("feedback") != null }
            fragment.findPreference<Preference>("feedback")!!.performClick()
            Host.follow(1)

            val feedback = Host.shown.filterIsInstance<FeedbackActivity>().single()
            feedback.findViewById<EditText>(R.id.etFeedbackContent).setText("The export is slow")
            feedback.findViewById<EditText>(R.id.etContact).setText("me@example.com")
            shadowOf(feedback).clickMenuItem(R.id.submit)
            // The body is URL-encoded form data, decoded so plain text can be matched; poll waits
            // up to 20 s, and null fails the check.
            val form = URLDecoder.decode(forms.poll(20, TimeUnit.SECONDS)!!, "UTF-8")
            assertTrue(form, form.contains("entry.1870863101=The export is slow"))
            assertTrue(form, form.contains("entry.675474846=me@example.com"))
            // These last two fields carry the version values the build is expected to report.
            assertTrue(form, form.contains("entry.1001397669=2.6.6"))
            assertTrue(form, form.contains("entry.2073631984=20060600"))
            // sent, so nothing is kept to resend
            Thread.sleep(500)
            assertFalse(File(FeedbackUtil.getCacheFilePath(app)).exists())
        } finally {
            // Stopped in finally, so a failed check does not leave the server running.
            server.stop(0)
        }
    }
}

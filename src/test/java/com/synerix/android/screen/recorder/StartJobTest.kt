package com.synerix.android.screen.recorder

import android.text.Spanned
import android.text.style.ClickableSpan
import com.synerix.android.screen.recorder.ui.main.MainActivity
import com.synerix.android.screen.recorder.ui.main.VideosFragment
import com.synerix.android.screen.recorder.ui.splash.SplashActivity
import com.synerix.android.screen.recorder.ui.splash.TermsActivity
import com.synerix.android.screen.recorder.ui.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app starts, shows the terms once, and reaches the main screen with the videos tab. */
@RunWith(RobolectricTestRunner::class)
class StartJobTest {

    @Test
    fun firstStartShowsTermsThenMainScreenAndSecondStartSkipsTerms() {
        val terms = Host.launch()
        assertTrue("first start shows " + terms, terms is TermsActivity)

        // the terms and privacy links open the web page
        val text = (terms as TermsActivity).binding.termsLinkText.text as Spanned
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        // Exactly two links: the terms and the privacy policy.
        assertEquals(2, links.size)
        for (link in links) {
            link.onClick(terms.binding.termsLinkText)
            // Taking the started screen consumes it, so each round checks the page its own link
            // opened; the terms stay on screen.
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(WebActivity::class.java.name, started.component!!.className)
            // The page title is the link's own text.
            assertEquals(text.substring(text.getSpanStart(link), text.getSpanEnd(link)), started.getStringExtra("extra_web_title"))
        }

        terms.binding.continueButton.performClick()
        Host.follow()
        assertTrue(Host.shown.any { it is SplashActivity })
        val main = Host.shown.filterIsInstance<MainActivity>().single()
        val pager = main.mainBinding.viewPager
        // The main screen opens on the first tab.
        assertEquals(0, pager.currentItem)
        assertTrue(main.supportFragmentManager.fragments.any { it is VideosFragment })

        // A second launch in the same test: the accepted terms are remembered, so they are
        // skipped.
        Host.launch()
        assertTrue(Host.shown.none { it is TermsActivity })
        assertTrue(Host.shown.any { it is MainActivity })
    }
}

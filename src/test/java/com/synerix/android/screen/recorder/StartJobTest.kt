package com.synerix.android.screen.recorder

import com.synerix.android.screen.recorder.ui.main.MainActivity
import com.synerix.android.screen.recorder.ui.main.VideosFragment
import com.synerix.android.screen.recorder.ui.splash.TermsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 1: the app starts, shows the terms once, and reaches the main screen with the videos tab. */
@RunWith(RobolectricTestRunner::class)
class StartJobTest {

    @Test
    fun firstStartShowsTermsThenMainScreenAndSecondStartSkipsTerms() {
        val terms = Host.launch()
        assertTrue("first start shows " + terms, terms is TermsActivity)

        (terms as TermsActivity).binding.continueButton.performClick()
        Host.follow(terms)
        val main = Host.shown.filterIsInstance<MainActivity>().single()
        val pager = main.mainBinding.viewPager
        assertEquals(0, pager.currentItem)
        assertTrue(main.supportFragmentManager.fragments.any { it is VideosFragment })

        Host.launch()
        assertTrue(Host.shown.none { it is TermsActivity })
        assertTrue(Host.shown.any { it is MainActivity })
    }
}

package com.synerix.android.screen.recorder

import android.content.Intent
import android.view.View
import androidx.databinding.DataBindingUtil
import com.synerix.android.lib.feedback.FeedbackActivity
import com.synerix.android.recorder.base.app.AppPrefs
import databinding.RatingDialogBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

/** The rating dialog the home screen brings up: its stars and buttons. */
@RunWith(RobolectricTestRunner::class)
class RatingJobTest {

    private val app = RuntimeEnvironment.getApplication()

    /** The home screen asks for a rating a while after it opens. */
    private fun ratingDialog(): RatingDialogBinding {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        return generateSequence(dialog.findViewById<View>(R.id.ivEmoji)) { it.parent as? View }
            .firstNotNullOf { DataBindingUtil.getBinding<RatingDialogBinding>(it) }
    }

    @Test
    fun fiveStarsLeadToTheStorePageAndLowStarsToFeedbackWithTheStars() {
        mainScreen()
        var rating = ratingDialog()
        rating.ratingBar.rating = 5f
        assertEquals(app.getString(R.string.vidma_google_rate), rating.submitButton.text.toString())
        assertEquals(View.INVISIBLE, rating.secondaryButton.visibility)
        rating.submitButton.performClick()
        Host.follow(1)
        val store = Host.systemScreens.single()
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=" + app.packageName, store.dataString)
        // the rating is reported with the stars given
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("event r_9_1_1rate_star_high ") && Regex("stars=5\\b").containsMatchIn(it.msg) })

        // the next time the app is opened it asks again
        closeApp()
        Host.launch()
        rating = ratingDialog()
        rating.ratingBar.rating = 2f
        assertEquals(app.getString(R.string.vidma_rating_bad), rating.titleText.text.toString())
        assertEquals(app.getString(R.string.feedback), rating.submitButton.text.toString())
        assertEquals(View.VISIBLE, rating.secondaryButton.visibility)
        rating.submitButton.performClick()
        val feedback = Host.follow(2)
        assertTrue(feedback is FeedbackActivity)
        assertEquals(2, feedback.intent.getIntExtra("stars", 0))
        assertFalse(AppPrefs.appPrefs.getBoolean("will_not_rating_comment_time", true))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}

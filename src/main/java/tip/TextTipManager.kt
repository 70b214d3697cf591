/*
 * Keeps one process-wide list of tip texts built from string resources and hands out a random one.
 * ensureLoaded registers a locale-change receiver once and fills the list when it is empty. The
 * receiver clears and refills the list, so the tips follow the new language. Each tip wraps its
 * message in the shared tips template, and some tips carry ClickText entries.
 */
package tip

import android.content.Intent
import android.content.IntentFilter
import appcontext.ApplicationProvider
import com.synerix.android.recorder.base.app.tip.ClickTextAction
import kotlin.random.Random
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

object TextTipManager {

    //region Tips

    var localeReceiver: TextTipReceiver? = null

    fun ensureLoaded() {
        if (localeReceiver == null) {
            localeReceiver = TextTipReceiver()
            val filter = IntentFilter(Intent.ACTION_LOCALE_CHANGED)
            ApplicationProvider.getContext().registerReceiver(localeReceiver, filter)
        }
        // The list is refilled only when it is empty, because populateTips appends and repeated
        // calls would otherwise duplicate entries.
        if (tips.isEmpty()) {
            populateTips()
        }
    }

    /**
     * Filled only by populateTips, which appends to it, so callers check for emptiness or clear
     * the list before refilling.
     */
    val tips = ArrayList<TextTip>()

    fun nextTip(): TextTip {
        ensureLoaded()
        // A new Random is seeded with the current milliseconds on each call, so two calls in the
        // same millisecond return the same tip. populateTips always adds ten tips, so the bound is
        // positive. For example, with ten tips the index falls in 0..9.
        return Random(System.currentTimeMillis()).let {
            tips[it.nextInt(tips.size)]
        }
    }

    fun populateTips() {
        val context = ApplicationProvider.getContext()
        val settings = context.getString(R.string.action_settings)
        val faq = context.getString(R.string.faq)
        // Tag used for in-app actions that need no extra data; only the View entry puts data in
        // its tag.
        val unset = "unset"

        // Each run block builds one tip by formatting its message into the shared vidma_tips
        // template.
        run {
            val internalAudio = context.getString(R.string.vidma_tip_internal_audio)
            val text = context.getString(R.string.vidma_tips, internalAudio)
            tips.add(TextTip(text, null))
        }

        run {
            val internalAudioLimit = context.getString(R.string.vidma_tip_internal_audio_limit)
            val text = context.getString(R.string.vidma_tips, internalAudioLimit)
            tips.add(TextTip(text, null))
        }

        run {
            val videoChoppy = context.getString(R.string.vidma_tip_video_choppy)
            val text = context.getString(R.string.vidma_tips, videoChoppy)
            tips.add(TextTip(text, null))
        }

        // The clickable text is the same string that is passed as the format argument, so the span
        // text matches what is inserted into the message.
        run {
            val hideButton = context.getString(R.string.vidma_hide_button)
            val clickTextList = listOf(
                ClickText(hideButton, ClickTextAction.FBSettings, unset)
            )
            val tip = context.getString(R.string.vidma_tip_hide_floating_window, hideButton)
            val text = context.getString(R.string.vidma_tips, tip)
            tips.add(TextTip(text, clickTextList))
        }

        run {
            val clickTextList = listOf(
                ClickText(settings, ClickTextAction.Settings, unset)
            )
            val tip = context.getString(R.string.vidma_tip_cancel_timer, settings)
            val text = context.getString(R.string.vidma_tips, tip)
            tips.add(TextTip(text, clickTextList))
        }

        // The ClickText order follows the format argument order here: faq first, then settings.
        run {
            val clickTextList = ArrayList<ClickText>()
            clickTextList.add(ClickText(faq, ClickTextAction.Faq, unset))
            clickTextList.add(ClickText(settings, ClickTextAction.Settings, unset))
            val tip = context.getString(R.string.vidma_tip_black_video, faq, settings)
            val text = context.getString(R.string.vidma_tips, tip)
            tips.add(TextTip(text, clickTextList))
        }

        run {
            val allow_overlay_permission =
                context.getString(R.string.vidma_tip_allow_overlay_permission)
            val text = context.getString(R.string.vidma_tips, allow_overlay_permission)
            tips.add(TextTip(text, null))
        }

        run {
            val recordLag = context.getString(R.string.vidma_tip_record_lag)
            val text = context.getString(R.string.vidma_tips, recordLag)
            tips.add(TextTip(text, null))
        }

        run {
            val clickTextList = ArrayList<ClickText>()
            clickTextList.add(ClickText(faq, ClickTextAction.Faq, unset))
            clickTextList.add(ClickText(settings, ClickTextAction.Settings, unset))
            val tip = context.getString(R.string.vidma_tip_search_faq, faq, settings)
            val text = context.getString(R.string.vidma_tips, tip)
            tips.add(TextTip(text, clickTextList))
        }

        // The order is reversed here, settings then faq, to match this string's format arguments.
        run {
            val clickTextList = ArrayList<ClickText>()
            clickTextList.add(ClickText(settings, ClickTextAction.Settings, unset))
            clickTextList.add(ClickText(faq, ClickTextAction.Faq, unset))
            val tip = context.getString(R.string.vidma_tip_video_calls, settings, faq)
            val text = context.getString(R.string.vidma_tips, tip)
            tips.add(TextTip(text, clickTextList))
        }

        run {
            val tip = context.getString(R.string.vidma_tip_feedback)
            // The feedback tip is added only when its localized text contains "Discord", matched
            // case-sensitively. Locales without that word get ten tips instead of eleven.
            if (tip.contains("Discord")) {
                val clickTextList = listOf(
                    ClickText("Discord", ClickTextAction.View, "https://chat.example/invite")
                )
                val text = context.getString(R.string.vidma_tips, tip)
                tips.add(TextTip(text, clickTextList))
            }
        }
    }

    //endregion

    const val TAG = "TextTipManager"
}

/*
 * Span that acts on the tapped item's action: Settings, Faq and FBSettings post an event to
 * ActionChannels carrying the activity, while View opens the item's tag, parsed as a Uri, in a new
 * task.
 */
package com.synerix.android.lib.media.editor.save

import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import events.ActionChannels
import com.synerix.android.recorder.base.app.tip.ClickTextAction
import event.EventWrapper2
import tip.ClickText
import java.lang.ref.WeakReference

class ClickTextSpan(val textItem: ClickText, val activity: BaseSaveActivity) :
    ClickableSpan() {

    override fun onClick(widget: View) {
        // Any exception thrown by a branch, such as no app being able to handle the View intent,
        // is caught here and not rethrown.
        kotlin.runCatching {
            when (textItem.action) {
                ClickTextAction.Settings -> {
                    // The activity is wrapped in a WeakReference so that the event alone does not
                    // keep it from being collected.
                    ActionChannels.settingsEvent.value = EventWrapper2(Pair(WeakReference(activity), ""))
                }
                ClickTextAction.Faq -> {
                    ActionChannels.faqEvent.value = ActionChannels.createEvent(activity, "")
                }
                ClickTextAction.View -> {
                    val viewIntent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(textItem.tag))
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(viewIntent)
                }
                ClickTextAction.FBSettings -> {
                    ActionChannels.fbSettingsEvent.value = EventWrapper2(Pair(WeakReference(activity), ""))
                }
            }
        }
    }
}

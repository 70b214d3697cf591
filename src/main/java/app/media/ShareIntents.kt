/*
 * Wraps a share intent in a system chooser titled "Share" that reports the picked target to the
 * given IntentSender.
 */
package app.media

import android.content.Intent
import android.content.IntentSender

object ShareIntents {

    fun createChooser(intent: Intent, sender: IntentSender): Intent {
        return Intent.createChooser(intent, "Share", sender)
    }
}

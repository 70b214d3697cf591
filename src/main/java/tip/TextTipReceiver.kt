/*
 * Broadcast receiver that logs each intent's action at info level, and also through L when
 * debugging is enabled. On a locale change it rebuilds the shared tip list in the new language.
 */
package tip

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L

class TextTipReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent is ignored before anything is logged.
        intent ?: return
        if (AppLogger.isLoggable(Log.INFO)) {
            val msg = "method->onReceive action ${intent.action}"
            Log.i(TextTipManager.TAG, msg)
            if (AppLogger.debugEnabled) {
                L.d(TextTipManager.TAG, msg)
            }
        }
        when (intent.action) {
            Intent.ACTION_LOCALE_CHANGED -> {
                // The list is cleared first because populateTips appends; skipping the clear would
                // leave the old-language tips mixed with the new ones.
                TextTipManager.tips.clear()
                TextTipManager.populateTips()
            }
        }
    }
}

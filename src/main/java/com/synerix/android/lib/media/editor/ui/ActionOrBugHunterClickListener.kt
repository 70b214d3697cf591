/*
 * Click listener whose action is picked by type at click time. Type 0 hands the ToolPanel payload
 * the target activity. Any other value opens the bug-report screen through an implicit intent
 * built from the target view's context. The casts assume payload and target match the chosen type,
 * otherwise a ClassCastException is thrown.
 */
package com.synerix.android.lib.media.editor.ui

import analytics.EventTracker
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import app.panel.ToolPanel

class ActionOrBugHunterClickListener(
    private val payload: Any,
    private val target: KeyEvent.Callback,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> (payload as ToolPanel).run {
                onAttachActivity(target as MediaEditActivity)
            }
            else -> (target as ViewGroup).run {
                EventTracker.logEvent("setting_bug_hunter_banner_tap")
                val intent = Intent()
                intent.action = "com.synerix.android.bugHunter"
                // Limiting the intent to this app's own package keeps the action from resolving to
                // another app.
                intent.setPackage(context.packageName)
                intent.putExtra("channel", "setting_banner")
                // runCatching absorbs the failure when nothing handles the action, so the click
                // never crashes and the second event is still logged.
                runCatching { context.startActivity(intent) }
                EventTracker.logEvent("setting_report_bug_banner_tap")
            }
        }
    }

}

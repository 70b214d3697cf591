/*
 * Makes a piece of tip text clickable and routes the tap by the tip's action: the FAQ screen, an
 * outside viewer for the tag parsed as a URI, or a settings screen that depends on AppState.isVip.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import appstate.AppState
import tip.ClickText
import com.synerix.android.recorder.base.app.tip.ClickTextAction
import com.synerix.android.screen.recorder.ui.settings.fb.FBSettingActivity

class ClickTextSpan(
    private val clickTip: ClickText,
    private val activity: SettingsActivity
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Any exception from parsing the tag or starting an activity is swallowed, so a bad URI or
        // a missing handler leaves the tap with no effect instead of crashing.
        runCatching {
            when (clickTip.action) {
                // The Settings action does nothing in this span.
                ClickTextAction.Settings -> {}
                ClickTextAction.Faq -> {
                    val intent = Intent(activity, FAQActivity::class.java)
                    activity.startActivity(intent)
                }
                ClickTextAction.View -> {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(clickTip.tag))
                    // The viewer is started in a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                }
                ClickTextAction.FBSettings -> {
                    // When isVip is true, the settings screen opens directly; otherwise an
                    // implicit intent is sent by action name, limited to this app's package.
                    if (AppState.isVip) {
                        val intent = Intent(activity, FBSettingActivity::class.java)
                        activity.startActivity(intent)
                    } else {
                        val intent = Intent()
                        intent.setPackage(activity.packageName)
                        intent.action = "com.synerix.android.ProFBSettingActivity"
                        // The inner runCatching makes a missing target for that action fail
                        // quietly.
                        kotlin.runCatching {
                            activity.startActivity(intent)
                        }
                    }
                }
            }
        }
    }
}

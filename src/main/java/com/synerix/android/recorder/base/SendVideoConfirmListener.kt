/*
 * Handles the confirm button of the bug-report send dialog. It builds a mail intent with the
 * wrapper's attachments and tries the Gmail app first, then a chooser. Only when an activity was
 * started does it record a VIP start time and raise the VIP and bug-hunter flags.
 */
package com.synerix.android.recorder.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.synerix.android.recorder.base.app.AppPrefs
import events.ActionChannels
import analytics.EventTracker
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.util.Calendar
import appstate.AppState

class SendVideoConfirmListener(
    private val dialog: AlertDialog,
    private val context: Context,
    private val bugHunterWrapper: BugHunterWrapper
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()

        EventTracker.logEvent(
            "bug_hunter_fix_upload_yes",
            BugHunterHelperShowSendVideoDialogClosure1x1(bugHunterWrapper)
        )

        // Stays false when no mail activity starts or when the context is not an Activity, and in
        // that case none of the VIP state below changes.
        var isSend = false

        if (context is Activity) {
            val file = bugHunterWrapper.file
            val sourceUri = bugHunterWrapper.sourceUri
            // Try Gmail first, then fall back to a chooser of any mail app
            val intent = buildEmailIntent(
                file,
                sourceUri,
                context, true
            )
            // A null intent, caused by a bad attachment, also goes to the fallback branch.
            if (intent?.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
                isSend = true
            } else {
                // Without the package pin, any app that handles the send action can match.
                val defaultIntent = buildEmailIntent(
                    file,
                    sourceUri,
                    context, false
                )
                defaultIntent?.let {
                    val chooser = Intent.createChooser(
                        it,
                        context.getString(R.string.vidma_report_bug_by_email)
                    )
                    // When no app can take the chooser, a toast is shown and isSend stays false.
                    if (chooser?.resolveActivity(context.packageManager) == null) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.vidma_no_gmail_installed),
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(chooser)
                        isSend = true
                    }
                }
            }
        }
        if (isSend) {
            EventTracker.logEvent("dev_bug_hunter_video_send_us")
            // Start a new VIP period when none is stored or the stored one is over a month old
            val time = AppPrefs.appPrefs.getLong("key_bug_hunter_vip_time", 0L)
            if (time == 0L) {
                AppPrefs.saveLong("key_bug_hunter_vip_time", System.currentTimeMillis())
            } else {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = time
                // Example: a time stored 40 days ago plus one month falls about 10 days ago, so
                // holdTime is positive and the time is reset to now. A time stored 10 days ago
                // gives a negative holdTime and is kept.
                calendar.add(Calendar.MONTH, 1)
                val holdTime = System.currentTimeMillis() - calendar.timeInMillis
                if (holdTime > 0) {
                    AppPrefs.saveLong("key_bug_hunter_vip_time", System.currentTimeMillis())
                }
            }
            // Set on every send, even when the stored time is kept.
            AppState.bugHunterVip.value = true
            ActionChannels.bugHunterRequested.setValue(true)
        }

    }
}

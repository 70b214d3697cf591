/*
 * Handles a choice in the social dialog by closing it, logging the chosen platform and opening its
 * URL in an outside viewer.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import analytics.EventTracker

class SocialDialogClickListener(
    private val fragment: SettingsFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // which indexes SocialBean values in declaration order, matching the adapter's rows.
        val socialBean = SocialBean.values()[which]
        EventTracker.logEvent(
            "r_8_3setting_follow_us_platform",
            SettingsFragmentShowSocialDialogClosure2x1(socialBean)
        )
        var intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialBean.url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        fragment.startActivity(intent)
    }
}

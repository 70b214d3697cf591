/*
 * Click listener that opens the app-store listing for a fixed package name from the edit activity,
 * whatever view was clicked.
 */
package com.synerix.android.lib.media.editor.ui

import android.view.View
import com.synerix.android.recorder.base.AppUtils

class RateAppClickListener(private val activity: MediaEditActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val editActivity = activity
        AppUtils.openPlayStoreListing(editActivity, "vidma.screenrecorder.videorecorder.videoeditor.pro")
    }
}

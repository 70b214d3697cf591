package com.synerix.android.lib.media.editor.ui

import android.view.View
import banner.BannerAction

class ActionBinderClickListener(
    private val action: BannerAction,
    private val activity: MediaEditActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        val editActivity = activity
        action.perform(editActivity)
    }
}

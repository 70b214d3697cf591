/*
 * One listener class serves two screens. Type 0 treats the target as MediaEditActivity and opens
 * the store listing for a fixed package. Any other type casts the target to TermsActivity and
 * finishes it.
 */
package com.synerix.android.lib.media.editor.ui

import android.view.View
import com.synerix.android.recorder.base.AppUtils
import com.synerix.android.recorder.base.BaseActivity
import com.synerix.android.screen.recorder.ui.splash.TermsActivity

class RateOrTermsClickListener(private val target: BaseActivity, private val type: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> (target as MediaEditActivity).run {
                AppUtils.openPlayStoreListing(this, "vidma.screenrecorder.videorecorder.videoeditor.pro")
            }
            else -> (target as TermsActivity).finish()
        }
    }
}

/*
 * Shows a recorder error dialog whose title and message come from the "error_title" and
 * "error_message" extras. The layout's text stays when either extra is absent. The
 * "error_req_start" flag picks the action button: restart-app text with a RecorderClickListener,
 * or feedback text with an ErrorDismissListener. cancelUnexpectedActivity only finishes. The
 * window is centred at half the screen width in landscape and 83% in portrait.
 */
package com.synerix.android.lib.recorder.ui.other

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.synerix.android.lib.feedback.Utf8Util
import com.synerix.android.lib.recorder.util.getScreenHeight
import com.synerix.android.lib.recorder.util.getScreenWidth
import binding.ErrorActivityBinding
import recorder.ui.listeners.ErrorDismissListener
import recorder.ui.listeners.RecorderClickListener
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

internal class RecorderErrorActivity : AppCompatActivity() {
    companion object {
        const val defaultCode = 0
    }

    lateinit var errorBinding: ErrorActivityBinding

    fun cancelUnexpectedActivity(@Suppress("UNUSED_PARAMETER") view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        errorBinding = DataBindingUtil.setContentView(this, R.layout.activity_recorder_error)
        intent?.let {
            // A null extra leaves the layout's existing title or description untouched.
            it.getStringExtra("error_title")?.let { title->
                errorBinding.titleView.text = title
            }
            it.getStringExtra("error_message")?.let { msg->
                errorBinding.descriptionView.text = msg
            }
            // A missing flag defaults to false, which selects the feedback button.
            it.getBooleanExtra("error_req_start", false).let { boo->
                if (boo) {
                    errorBinding.actionView.text = getString(R.string.vidma_restart_app)
                    errorBinding.actionView.setOnClickListener(RecorderClickListener(this, 0))
                }else{
                    errorBinding.actionView.text = getString(R.string.feedback)
                    errorBinding.actionView.setOnClickListener(ErrorDismissListener(this))
                }
            }

        }


        // In landscape a 2400-wide screen gives a 1200-wide dialog; otherwise the width is 0.83 of
        // the screen width.
        if (getScreenWidth(this) > getScreenHeight(this)) {
            //手机横屏状态
            val lp = window.attributes
            lp.width = Utf8Util.roundFloat(getScreenWidth(this) / 2f)
            lp.gravity = Gravity.CENTER
            window.attributes = lp
        } else {
            //手机竖屏状态
            val lp = window.attributes
            lp.width = Utf8Util.roundFloat(getScreenWidth(this) * 0.83f)
            lp.gravity = Gravity.CENTER
            window.attributes = lp
        }
    }
}

/*
 * Shows the no-space layout in a centred window. It is half the screen width in landscape and 0.83
 * of it in portrait, so a 1080-wide portrait screen gives 896.4 before Utf8Util.roundFloat.
 * cancelNoSpaceActivity takes a View so it can serve as a click handler, and it only finishes the
 * screen.
 */
package com.synerix.android.lib.recorder.ui.other

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.synerix.android.lib.feedback.Utf8Util
import com.synerix.android.lib.recorder.util.getScreenHeight
import com.synerix.android.lib.recorder.util.getScreenWidth
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

// Dialog-styled screen shown when there is no space left
class NoSpaceActivity : AppCompatActivity() {
    fun cancelNoSpaceActivity(@Suppress("UNUSED_PARAMETER") view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The returned binding isn't kept; the layout needs no code-side fields here.
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_no_space)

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

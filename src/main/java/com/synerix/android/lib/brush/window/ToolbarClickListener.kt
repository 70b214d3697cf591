/*
 * Click handler with three behaviours chosen by type, casting target to match. Type 0 toggles the
 * colour picker held in confirmView, and 1 opens a store listing from MediaEditActivity. Any other
 * value saves show_terms as false, starts the next screen and finishes TermsActivity.
 */
package com.synerix.android.lib.brush.window

import android.content.Intent
import android.view.View
import com.synerix.android.lib.media.editor.ui.MediaEditActivity
import com.synerix.android.recorder.base.AppUtils
import com.synerix.android.recorder.base.ad.AppLifeCycleAgent
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.screen.recorder.ui.base.MainTab
import com.synerix.android.screen.recorder.ui.main.MainActivity
import com.synerix.android.screen.recorder.ui.splash.SplashActivity
import com.synerix.android.screen.recorder.ui.splash.TermsActivity
import databinding.BrushBinding

class ToolbarClickListener(private val target: Any, private val type: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        // A target of the wrong class for its type throws ClassCastException.
        when (type) {
            0 -> {
                val binding = target as BrushBinding
                val colorView = binding.confirmView
                if (colorView.visibility == View.VISIBLE) {
                    colorView.visibility = View.GONE
                } else {
                    // Each time the picker opens it is given the current brush view and a fresh
                    // adapter built from the brush's colour string, so the list reflects the
                    // colour in use at that moment.
                    colorView.brushView = binding.brushView
                    colorView.binding.colorList.adapter = colorView.ColorAdapter(binding.brushView.getColorStr())
                    colorView.visibility = View.VISIBLE
                }
            }

            1 -> {
                val activity = target as MediaEditActivity
                // Opens the store page for the package name given here, through AppUtils.
                AppUtils.openPlayStoreListing(activity, "vidma.screenrecorder.videorecorder.videoeditor.pro")
            }

            else -> {
                val activity = target as TermsActivity
                AppPrefs.saveBoolean("show_terms", false)
                // With createdCount exactly 1 the splash screen is started; any other count goes
                // straight to MainActivity.
                if (AppLifeCycleAgent.createdCount == 1) {
                    activity.startActivity(Intent(activity, SplashActivity::class.java))
                } else {
                    activity.startActivity(Intent(activity, MainActivity::class.java).apply {
                        // The tab travels as an enum ordinal, so reordering MainTab changes which
                        // tab opens.
                        putExtra("open_tab", MainTab.VideoList.ordinal)
                    })
                }
                // Finishing after startActivity removes the terms screen from the back stack.
                activity.finish()
            }
        }
    }
}

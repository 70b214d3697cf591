/*
 * Shows a warning dialog before a muted recording, keeping the launch source from the "key_from"
 * extra. Closing or choosing never mind finishes the dialog and broadcasts StartRecord with that
 * source. "Do not show again" does the same after saving showMuteTips as false in AppPrefs. The
 * settings button opens this package's audio settings action and finishes without starting
 * recording. The window is centred and sized to the screen like the other dialogs.
 */
package com.synerix.android.lib.recorder.ui.other

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import com.synerix.android.lib.feedback.Utf8Util
import com.synerix.android.lib.recorder.ui.controller.ControlEvent
import com.synerix.android.lib.recorder.ui.controller.RecordController
import com.synerix.android.lib.recorder.util.getScreenHeight
import com.synerix.android.lib.recorder.util.getScreenWidth
import com.synerix.android.recorder.base.app.AppPrefs
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

internal class MuteTipsActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Keeps "popup" when the intent has no "key_from" string.
     */
    var fromSource = "popup"

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivClose, R.id.btnNeverMind -> {
                finish()
                RecordController.broadcastControlEvent(ControlEvent.StartRecord, fromSource)
            }
            R.id.doNotShowAgain -> {
                val appPrefs = AppPrefs.appPrefs
                // The core-ktx edit block applies the change asynchronously by default, and the
                // dialog finishes right after.
                appPrefs.edit {
                    putBoolean("showMuteTips", false)
                }
                finish()
                RecordController.broadcastControlEvent(ControlEvent.StartRecord, fromSource)
            }
            R.id.btnSetting -> {


                // setPackage limits the match to this app's own components. The new-task flag is
                // added to the implicit action intent.
                val intent = Intent()
                intent.setPackage(packageName)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = "com.synerix.android.AudioSetting"

                // Any failure to start the settings screen is swallowed, so the dialog still
                // finishes either way.
                kotlin.runCatching {
                    startActivity(intent)
                }


                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Touches outside the window don't close it, so it ends through onClick or back
        // navigation.
        setFinishOnTouchOutside(false)
        setContentView(R.layout.activity_mute_tips)
        intent?.let {
            fromSource = it.getStringExtra("key_from") ?: fromSource
        }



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

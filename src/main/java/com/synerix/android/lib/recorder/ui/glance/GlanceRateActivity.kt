/*
 * Hosts the rating dialog that closeGlance opens in a cleared task. Back is ignored, so only the
 * dialog can end the screen. On a configuration change a showing dialog is dismissed and shown
 * again. On destroy the dialog is dismissed if still attached, and the shared dialogLiveData is
 * cleared.
 */
package com.synerix.android.lib.recorder.ui.glance

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.synerix.android.recorder.base.dialogLiveData
import com.synerix.android.recorder.base.showNewRatingDialog

class GlanceRateActivity : AppCompatActivity() {

    override fun onBackPressed() {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val dialog = dialogLiveData.value
        // Only a dialog that is already showing is re-shown after the configuration change.
        if (dialog?.isShowing == true) {
            if (isDialogShowing(dialog)) {
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showNewRatingDialog(
            this,
            "video_tag",
            true
        )
    }

    override fun onDestroy() {
        dialogLiveData.value?.let { dialog ->
            if (isDialogShowing(dialog)) {
                dialog.dismiss()
            }
            dialogLiveData.value = null
        }
        super.onDestroy()
    }

    /**
     * Requires both an attached decor view and isShowing before dismiss is called.
     */
    fun isDialogShowing(dialog: Dialog): Boolean {
        return dialog.window?.decorView?.isAttachedToWindow == true && dialog.isShowing
    }
}

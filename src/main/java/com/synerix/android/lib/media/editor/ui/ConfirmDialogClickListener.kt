/*
 * On click, shows a confirm dialog for the activity's current item, typed gif or image, whose
 * confirm action is bound to the activity. Nothing happens when currentUri is null.
 */
package com.synerix.android.lib.media.editor.ui

import android.view.View
import com.synerix.android.recorder.base.ConfirmDialog

class ConfirmDialogClickListener(val activity: ImageEditActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.currentUri?.let {
            activity.supportFragmentManager.beginTransaction()
                .add(ConfirmDialog().apply {
                    type = if (this@ConfirmDialogClickListener.activity.isGif) "gif"
                    else "image"
                    onConfirm = ImageEditActivityOnCreateClosure2x1x1x1(this@ConfirmDialogClickListener.activity)
                }, "confirm_dialog").commitAllowingStateLoss()
        }
    }
}

/*
 * Gives editor screens a shared toolbar setup: setupNavigation sets the white back arrow and
 * routes its clicks to the given listener, or finishes the activity when that listener is null.
 */
package com.synerix.android.lib.media.editor.ui

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.synerix.android.recorder.base.BaseActivity
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

open class EditorBaseActivity : BaseActivity() {
    open fun setupNavigation(toolbar: Toolbar, listener: View.OnClickListener?) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_navi_white)
        toolbar.setNavigationOnClickListener(
            ToolbarNavigationClickListener(
                listener, this@EditorBaseActivity
            )
        )
    }
}

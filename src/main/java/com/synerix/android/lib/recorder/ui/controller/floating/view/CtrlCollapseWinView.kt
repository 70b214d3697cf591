package com.synerix.android.lib.recorder.ui.controller.floating.view

import android.content.Context
import android.view.View
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.ui.controller.floating.RecordFwState
import com.synerix.android.lib.recorder.ui.controller.floating.contract.FloatWin
import app.recorder.LogTagFactory
import app.binding.IconImageBindingBase
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class CtrlCollapseWinView(
    context: Context,
) : CollapseWinView<IconImageBindingBase>(
    context,
    R.layout.ctrl_collapse_win_view,
    FloatWin.CtrlCollapsedWin,
) {
    override fun setupDragHandler() {
        binding.ibtFwPortal.setTag(R.id.win_tag, "Drag-Handler")
    }

    override fun getWinIcon(): View = binding.ibtFwPortal

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (FloatManager.floatState.d() != RecordFwState.SHOW) {
            FloatManager.floatState.j(RecordFwState.SHOW)
        }
    }

    companion object {
        val TAG = LogTagFactory.createTag("CtrlCollapseWinView")
    }
}

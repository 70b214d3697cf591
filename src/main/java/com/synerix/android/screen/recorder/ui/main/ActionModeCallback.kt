/*
 * Handles the contextual action bar used for editing the main screen's lists. On create it
 * inflates the delete and select-all menu. A click turns into a one-shot event on MainActivity's
 * view model, where the screen's fragments pick it up. When the mode is destroyed, the activity's
 * reference is cleared and edit mode returns to Normal.
 */
package com.synerix.android.screen.recorder.ui.main

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import event.EventWrapper2
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

/**
 * MainActivity action callback，删除和全选
 */
class ActionModeCallback(val activity: MainActivity) : ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // 创建ActionMode后，立即调用，每次启动ActionMode都会调用此函数
        activity.menuInflater.inflate(R.menu.main_remove, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // 首次显示ActionMode时调用。如果ActionMode被重新调用，则可以更新它。
        return true
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        // item就是menu中的一个条目，用户从ActionMode中点击一个条目
        if (item == null) return false
        // Delete re-posts the current edit mode as a one-shot event and does nothing if editMode
        // is null. The mode is finished only while the first pager page is showing, and finishing
        // calls onDestroyActionMode.
        return if (item.itemId == R.id.action_delete) {
            activity.mainViewModel.editMode.value?.let {
                activity.mainViewModel.editModeEvent.value = EventWrapper2(it)
            }
            if (activity.mainBinding.viewPager.currentItem == 0) {
                mode?.finish()
            }
            true
        } else if (item.itemId == R.id.action_select_all) {
            // Posts the opposite of the item's current checked state, but the item's own checked
            // flag is not changed here.
            activity.mainViewModel.booleanEvent.value = EventWrapper2(!item.isChecked)
            true
        } else {
            // Returning false for any other item leaves it to default handling.
            false
        }
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        // ActionMode对象被销毁时调用
        activity.actionMode = null
        activity.setEditMode(EditMode.Normal)
    }
}

/*
 * Toolbar menu listener that returns the chosen background music to the caller. On the save item,
 * if the view model has a selection, it puts the title, path and uri into a result intent, sets
 * RESULT_OK and finishes.
 */
package com.synerix.android.lib.media.editor.ui

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class BgmSaveMenuItemListener(private val activity: MediaBGMListActivity) :
    Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val bgmActivity = activity
        if (item.itemId == R.id.save_music) {
            if (bgmActivity.viewModel.selectedMusic != null) {
                val intent = Intent()
                val bgm = bgmActivity.viewModel.selectedMusic
                intent.putExtra("name", bgm?.title)
                val bgmForPath = bgmActivity.viewModel.selectedMusic
                intent.putExtra("bgmPath", bgmForPath?.path)
                val bgmForUri = bgmActivity.viewModel.selectedMusic
                intent.putExtra("uri", bgmForUri?.uri)
                bgmActivity.setResult(Activity.RESULT_OK, intent)
                bgmActivity.finish()
            }
        }

        // Every menu click is reported as handled, including other items and a save with nothing
        // selected, which does nothing.
        return true
    }
}

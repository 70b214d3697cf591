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
            if (bgmActivity.viewModel.selectedBgm != null) {
                val intent = Intent()
                val bgm = bgmActivity.viewModel.selectedBgm
                intent.putExtra("name", bgm?.name)
                val bgmForPath = bgmActivity.viewModel.selectedBgm
                intent.putExtra("bgmPath", bgmForPath?.path)
                val bgmForUri = bgmActivity.viewModel.selectedBgm
                intent.putExtra("uri", bgmForUri?.uri)
                bgmActivity.setResult(Activity.RESULT_OK, intent)
                bgmActivity.finish()
            }
        }

        return true
    }
}

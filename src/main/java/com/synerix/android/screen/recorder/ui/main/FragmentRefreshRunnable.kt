/*
 * Runnable that refreshes the fragment's storage-usage progress when it runs.
 */
package com.synerix.android.screen.recorder.ui.main

/**
 * VideosFragment 更新SD卡使用进度
 */
class FragmentRefreshRunnable(val fragment: VideosFragment) : Runnable {
    override fun run() {
        fragment.updateSDCardProgress()
    }
}

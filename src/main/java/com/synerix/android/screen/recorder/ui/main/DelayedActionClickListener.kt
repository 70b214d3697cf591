/*
 * On a click, posts a task to the fragment's RecyclerView to run 100 ms later. If the binding or
 * the RecyclerView is null, nothing is posted.
 */
package com.synerix.android.screen.recorder.ui.main

import android.view.View
import androidx.activity.b_2

/**
 * DelayedActionClickListener 点击后延迟100ms在列表上执行任务
 */
class DelayedActionClickListener(val fragment: VideosFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val binding = fragment.binding
        binding?.recyclerView?.postDelayed(
            b_2(fragment, 3),
            100
        )
    }
}

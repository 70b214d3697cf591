/*
 * Coroutine body that draws the storage gauge on the fragment's uploadProgress bar. It picks a
 * colour, sets a text giving the available size in G and animates the bar from 0 to progress over
 * one second. If the binding or bar is gone it returns before changing anything. The animator is
 * stored on the fragment, so each run replaces the reference.
 */
package com.synerix.android.screen.recorder.ui.main

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.animation.LinearInterpolator
import com.synerix.android.lib.media.editor.widget.CircleProgressBar
import java.text.DecimalFormat
import kotlinx.coroutines.CoroutineScope
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

internal class VideosFragmentUpdateSDCardProgressClosure1x1(
    private val videosFragment: VideosFragment,
    private val transformedAvailableSize: Float,
    private val progress: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val di: CircleProgressBar =
            videosFragment.binding?.uploadProgress ?: return
        // Below 1.0 the bar is red, otherwise the theme colour; start and end colours are equal,
        // so the ring has no gradient.
        if (transformedAvailableSize < 1.0f) {
            val red = videosFragment.requireActivity().getResources().getColor(
                R.color.vidma_color_e11919
            )
            di.setProgressStartColor(red)
            di.setProgressEndColor(red)
        } else {
            val colorPrimary: Int =
                videosFragment.requireActivity().getResources().getColor(
                    R.color.themeColor
                )
            di.setProgressStartColor(colorPrimary)
            di.setProgressEndColor(colorPrimary)
        }
        // Below 10 one decimal is shown, so 3.46 gives "3.5G"; from 10 up a whole number, so 12.6
        // gives "13G".
        val integerInstance2 = DecimalFormat(if (transformedAvailableSize < 10.0f) "##0.0" else "###")
        di.setFixedProgressText(
            integerInstance2.format(transformedAvailableSize) + "G"
        )
        // Animates the bar's int "progress" property, always starting from 0.
        videosFragment.animator =
            ObjectAnimator.ofInt(
                di, "progress", 0, progress
            ).apply { duration = 1000L }
        val animator: Animator? = videosFragment.animator
        if (animator != null) {
            animator.setInterpolator(LinearInterpolator())
        }
        val animator2: ObjectAnimator? = videosFragment.animator
        if (animator2 != null) {
            // Auto-cancel stops an earlier running animator on the same bar and property when this
            // one starts.
            animator2.setAutoCancel(true)
        }
        val animator3: ObjectAnimator? = videosFragment.animator
        if (animator3 != null) {
            animator3.start()
        }
    }
}

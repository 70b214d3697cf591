/*
 * Fades the snapshot window's alpha from 1 to 0 over 300 ms at a linear pace. Each frame goes to
 * AlphaAnimatorListener and the end to SnapBackEndListener.
 */
package tasks

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.synerix.android.lib.recorder.ui.controller.floating.view.AlphaAnimatorListener
import com.synerix.android.lib.recorder.ui.controller.floating.view.SnapBackEndListener
import com.synerix.android.lib.recorder.ui.controller.floating.view.SnapshotWinView

class HideGlanceRunnable(private val snapshotWin: SnapshotWinView) : Runnable {
    override fun run() {
        // Skipped when the view is detached or being dragged, so no fade starts mid-drag or on a
        // removed window.
        if (!snapshotWin.isAttachedToWindow || snapshotWin.dragging) {
            return
        }
        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.interpolator = LinearInterpolator()
        animator.duration = 300L
        animator.addUpdateListener(AlphaAnimatorListener(snapshotWin, animator))
        animator.addListener(SnapBackEndListener(snapshotWin))
        animator.start()
    }
}

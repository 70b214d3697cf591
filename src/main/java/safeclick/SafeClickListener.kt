/*
 * Drops any click under 500 ms after the last accepted one; for example, with a click accepted at
 * 1000, one at 1300 is ignored and one at 1500 passes.
 */
package safeclick

import android.os.SystemClock
import android.view.View

class SafeClickListener(private val onSafeClick: (View) -> Unit) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < 500L) {
            return
        }
        lastClickTime = now
        onSafeClick(v)
    }
}

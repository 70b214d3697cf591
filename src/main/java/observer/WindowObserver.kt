/*
 * Observer that ignores the emitted value and only has its target widget refresh its icon.
 */
package observer

import androidx.lifecycle.Observer
import com.synerix.android.lib.recorder.ui.controller.floating.widget.FBIconChronometer
import com.synerix.android.lib.recorder.ui.controller.floating.widget.FBIconImageView

class WindowObserver(private val target: Any, private val type: Int) : Observer<Any> {
    override fun onChanged(value: Any) {
        // Type 0 expects an FBIconImageView and any other type an FBIconChronometer; a wrong
        // pairing throws ClassCastException.
        when (type) {
            0 -> (target as FBIconImageView).refreshIcon()
            else -> (target as FBIconChronometer).refreshIcon()
        }
    }
}

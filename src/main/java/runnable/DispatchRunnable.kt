/*
 * Delivers an edit mode to the main activity when run: type 0 applies it through EditModeObserver,
 * and any other type sets the view model's editMode.
 */
package runnable

import com.synerix.android.screen.recorder.ui.main.EditMode
import com.synerix.android.screen.recorder.ui.main.EditModeObserver
import com.synerix.android.screen.recorder.ui.main.MainActivity

class DispatchRunnable(val activity: MainActivity, val type: Int, val mode: EditMode) : Runnable {
    override fun run() {
        if (type == 0) {
            EditModeObserver(activity).invoke(mode)
        } else {
            activity.mainViewModel.editMode.value = mode
        }
    }
}

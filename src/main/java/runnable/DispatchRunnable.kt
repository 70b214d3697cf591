package runnable

import com.synerix.android.screen.recorder.ui.main.EditMode
import com.synerix.android.screen.recorder.ui.main.EditModeObserver
import com.synerix.android.screen.recorder.ui.main.MainActivity
import com.synerix.android.screen.recorder.ui.main.SelectState

class DispatchRunnable(
    private val activity: MainActivity,
    private val type: Int,
    private val mode: EditMode
) : Runnable {
    override fun run() {
        if (type == 0) {
            activity.mainViewModel.selectState.value = when (mode) {
                EditMode.VideoEdit -> SelectState.VideoStateChange
                EditMode.ImageEdit -> SelectState.ImageStateChange
                else -> SelectState.NormalStateChange
            }
            EditModeObserver(activity).invoke(mode)
        } else {
            activity.mainViewModel.editMode.value = mode
        }
    }
}

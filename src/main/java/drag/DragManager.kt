/*
 * Shares one drag state LiveData across the app, starting at its initial state.
 */
package drag

import androidx.lifecycle.MutableLiveData
import com.synerix.android.screen.recorder.ui.main.DRAGSTATE

object DragManager {
    val dragState = MutableLiveData(DRAGSTATE.INITIALSTATE)
}

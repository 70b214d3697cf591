/*
 * Lets a window's content extend into the display cutout along the short screen edges, on API 28
 * and later.
 */
package cutout

import android.os.Build
import android.view.WindowManager
import androidx.annotation.RequiresApi

object CutoutHelper {

    @RequiresApi(Build.VERSION_CODES.P)
    fun applyCutoutMode(params: WindowManager.LayoutParams) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}

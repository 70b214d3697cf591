/*
 * Click listener whose type picks the owner: 0 casts it to FaceCamManager, flips the lens facing
 * between 0 and 1 and re-observes the camera; any other value casts it to MediaEditActivity,
 * clears its video listener and refreshes entrance views.
 */
package app.ui

import android.view.View
import androidx.lifecycle.LifecycleOwner
import analytics.EventTracker
import com.synerix.android.lib.media.editor.ui.MediaEditActivity

class ClickHandler(val target: LifecycleOwner, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // Throws ClassCastException if the owner passed in doesn't match the type.
                val target = target as FaceCamManager
                EventTracker.logEvent("r_4_6_1popup_Facecam_toward")
                //正前 or反前
                target.facing = if (target.facing == 0) 1 else 0
                target.observeCamera("switchCamera")
            }
            else -> {
                val target = target as MediaEditActivity
                target.mBinding.recorderVideoView.setOnVideoListener(null)
                target.refreshEntranceViews()
            }
        }
    }
}

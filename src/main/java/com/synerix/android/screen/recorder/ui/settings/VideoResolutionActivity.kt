/*
 * Shows a single-choice resolution dialog when the activity is created and dismisses it when the
 * activity is destroyed. The resolution list comes from a string array and loses its first entry
 * on screens smaller than 1440 pixels in either direction. The trimmed list is shared with the
 * click listener through an AtomicReference. The adapter and listener also receive the VIP flag,
 * the high-resolution flag and the activity.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.app.AlertDialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager
import appstate.AppState
import com.synerix.android.recorder.base.BaseActivity
import java.util.concurrent.atomic.AtomicReference
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class VideoResolutionActivity : BaseActivity() {

    var resolutionDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val title = getString(R.string.resolution)

        // The listener reads its list from this reference. The final set happens before the
        // listener is created, so it sees the trimmed list.
        val resolutionsRef = AtomicReference<Array<String>?>()
        var resolutions = resources.getStringArray(R.array.supported_resolutions)
        resolutionsRef.set(resolutions)
        val notSmallTablet = isNotSmallTablet()
        // The first entry is only offered on screens of at least 1440 pixels in both directions
        if (!notSmallTablet) resolutions = resolutions.copyOfRange(1, resolutions.size)
        resolutionsRef.set(resolutions)

        val appState = AppState
        val isPro = appState.isVip
        val allowHighResolution = appState.allowHighResolution
        val currentResolutions = resolutionsRef.get()!!
        val dialogListener = ResolutionClickListener(
            isPro,
            allowHighResolution,
            this,
            resolutionsRef,
            notSmallTablet
        )

        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        val supportedResolutionsAdapter = ResolutionAdapter(currentResolutions, this, dialogListener)
        // -1 leaves no item preselected. The same listener object serves as both the adapter's and
        // the dialog's click handler.
        builder.setSingleChoiceItems(supportedResolutionsAdapter, -1, dialogListener)
        // Null text leaves the dialog without positive and negative buttons.
        builder.setPositiveButton(null, null)
        builder.setNegativeButton(null, null)

        val dialog = builder.show()
        dialog.setOnDismissListener(FinishOnDismissListener(this))
        resolutionDialog = dialog
    }

    override fun onDestroy() {
        // runCatching discards any exception from dismiss so super.onDestroy still runs.
        resolutionDialog?.runCatching {
            dismiss()
        }
        super.onDestroy()
    }

    private fun isNotSmallTablet(): Boolean {
        return try {
            val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            // Real metrics cover the whole display. A 1080×2400 screen returns false, as does any
            // exception.
            windowManager.defaultDisplay.getRealMetrics(metrics)
            metrics.widthPixels >= 1440 && metrics.heightPixels >= 1440
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}

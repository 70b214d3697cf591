/*
 * A save-location row that lets the user choose between internal storage and an SD card directory.
 * Each bind first removes the row's click listener. If no external media directory exists, it
 * forces internal storage and shows the fixed movies path. Otherwise it builds updateUiAction,
 * which writes the chosen label and path based on AppPrefs.getInternalStorage. It runs that action
 * once and passes it to SaveLocationClickListener. The listener reads lastClickTime and sdcardDir
 * from here and wraps the action in UpdateUiCallback for the storage picker.
 */
package com.synerix.android.screen.recorder.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.ListPreference
import androidx.preference.PreferenceViewHolder
import app.storage.FileUtils2
import com.synerix.android.recorder.base.MediaDirectories
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.screen.recorder.ui.settings.StorageChangeCallback
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.io.File

class SaveLocationListPreference : ListPreference {

    // Time of the last "cannot modify while recording" toast
    internal var lastClickTime = 0L

    /**
     * The lazy block runs on first access and caches its result, including null, for the life of
     * this instance.
     */
    internal val sdcardDir: File? by lazy { FileUtils2.getExternalMediaDir(context) }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    @SuppressLint("RestrictedApi", "ShowToast", "ClickableViewAccessibility", "SetTextI18n")
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val realView = holder.itemView
        // This drops the row listener that super set, so ListPreference's own dialog never opens.
        // In the no-SD case the row stays without a click listener at all.
        realView.setOnClickListener(null)
        val summaryTextView = holder.findViewById(android.R.id.summary) as TextView
        val chooseTextView = holder.findViewById(R.id.chooseValue) as TextView
        if (sdcardDir == null) {
            // Internal storage is the only location left, so the stored setting is forced to match
            // it.
            AppPrefs.setInternalStorage(true)
            summaryTextView.text =
                Environment.getExternalStoragePublicDirectory(MediaDirectories.moviesDirectory).absolutePath + "/" + "screenRecorder0"
            // The choice label is cleared because there is nothing to choose.
            chooseTextView.text = null
            return
        }
        val locations =
            arrayOf(context.getString(R.string.vidma_internal_storage), context.getString(R.string.vidma_sd_card))
        // This captures the TextViews from this bind; each rebind makes a new action tied to the
        // new views.
        val updateUiAction = {
            if (AppPrefs.getInternalStorage()) {
                chooseTextView.text = locations[0]
                summaryTextView.text =
                    Environment.getExternalStoragePublicDirectory(MediaDirectories.moviesDirectory).absolutePath + "/" + "screenRecorder0"
            } else {
                chooseTextView.text = locations[1]
                // The !! holds because the null case returned earlier and the lazy value never
                // changes.
                summaryTextView.text = sdcardDir!!.absolutePath + "/" + "screenRecorder0"
            }
        }
        updateUiAction()

        realView.setOnClickListener(SaveLocationClickListener(this, updateUiAction))
    }

    /**
     * Adapts a plain lambda to StorageChangeCallback so the storage picker can refresh this row.
     */
    class UpdateUiCallback(private val updateUiAction: () -> Unit) : StorageChangeCallback {

        override fun onStorageChanged() {
            updateUiAction()
        }
    }
}

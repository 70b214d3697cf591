/*
 * Binds a switch preference row whose look and click handling depend on the Android version. From
 * Android Q on, the row shows the audio source stored in SettingsPref and opens a single-choice
 * dialog on tap. Below Q, it acts as a record-audio on/off switch, driven by the switch itself or
 * by a delegate view. The Q path and the delegate path refuse changes while ScreenRecorder reports
 * a recording, showing a rate-limited warning toast instead.
 */
package com.synerix.android.screen.recorder.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreferenceCompat
import app.recorder.ScreenRecorder
import app.recorder.state.RecordStates.isRecording
import com.synerix.android.screen.recorder.ui.settings.ChoiceAdapter
import com.synerix.android.screen.recorder.ui.settings.SettingsPref
import androidx.datastore.preferences.core.c_2
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class AudioPreferenceCompatHolder : SwitchPreferenceCompat {
    /**
     * Time in milliseconds of the last warning toast shown. Both recording-blocked listeners share
     * it, and it lasts across rebinds, so repeated taps stay throttled.
     */
    var lastClickTime = 0L

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )


    // Toggling is done by the click listeners set in onBindViewHolder.
    override fun onClick() {

    }

    @SuppressLint("RestrictedApi", "ShowToast", "ClickableViewAccessibility")
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val ls = holder.itemView
        // Clears any row listener left from an earlier bind of this recycled view; only the Q path
        // sets a new one.
        ls.setOnClickListener(null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            (holder.findViewById(android.R.id.title) as? TextView)?.let { title ->
                title.text = title.resources.getText(R.string.vidma_record_audio_title)
            }
            (holder.findViewById(android.R.id.summary) as? TextView)?.let { title ->
                title.text = title.resources.getText(R.string.vidma_audio_source)
            }
            (holder.findViewById(R.id.selectedAudioSource) as? TextView)?.let { tv ->
                val checkItem = SettingsPref.getAudioSource().index
                val stringArray = tv.context.resources.getStringArray(R.array.audio_source)
                // An out-of-range stored index falls back to the first entry: with three entries,
                // index 3 shows entry 0.
                tv.text = stringArray[
                    if (checkItem >= stringArray.size) 0 else checkItem
                ]
                ls.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        if (isRecording(ScreenRecorder.recordState)) {
                            val currentTime = System.currentTimeMillis()
                            // Warns at most once per second. A tap at 5000 ms shows the toast, one
                            // at 5600 ms is skipped because 600 is not above 1000, and one at 6100
                            // ms shows it again. Skipped taps leave lastClickTime unchanged.
                            if (currentTime - lastClickTime> 1000) {
                                lastClickTime = System.currentTimeMillis()
                                val toast = Toast.makeText(
                                    tv.context,
                                    R.string.vidma_modify_config_warning,
                                    Toast.LENGTH_SHORT
                                )
                                c_2.showToastSafely(toast)
                            }
                            return
                        }
                        // Read again at tap time rather than reused from the bind, so the dialog
                        // marks the source stored now.
                        val checkedItem = SettingsPref.getAudioSource().index
                        val builder = AlertDialog.Builder(this@AudioPreferenceCompatHolder.context)
                        builder.setTitle(R.string.vidma_audio_source)
                        // ChoiceAdapter gets the label view and the entries, and serves as the
                        // dialog's item click listener.
                        builder.setSingleChoiceItems(stringArray,
                            checkedItem,
                            ChoiceAdapter(tv, stringArray))
                        builder.show()
                    }
                })
            }
        } else {
            val switchWidget = holder.findViewById(R.id.switchWidget)
            val delegateView: View? = holder.findViewById(R.id.viewWidgetDelegate)
            // Layouts without viewWidgetDelegate take clicks from the switch itself; this path has
            // no recording check and does not flip isChecked here.
            if (delegateView == null) {
                switchWidget.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        performClick(switchWidget)
                    }
                })
            } else {
                delegateView.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(v: View) {
                        if (isRecording(ScreenRecorder.recordState)) {
                            val currentTime = System.currentTimeMillis()
                            if (currentTime - lastClickTime> 1000) {
                                lastClickTime = System.currentTimeMillis()
                                val toast = Toast.makeText(
                                    this@AudioPreferenceCompatHolder.context,
                                    R.string.vidma_modify_config_warning,
                                    Toast.LENGTH_SHORT
                                )
                                c_2.showToastSafely(toast)
                            }
                            return
                        }
                        // The value is flipped here because onClick is empty; performClick then
                        // runs the rest of Preference's click handling without flipping it again.
                        isChecked = !isChecked
                        performClick(switchWidget)
                    }
                })
            }
            // The row has no click listener on this path, so its background is removed and taps
            // are handled only by the switch or the delegate.
            ls.background = null
            // Below Q, the title and summary describe turning audio recording on or off rather
            // than choosing an audio source.
            val title = holder.findViewById(android.R.id.title) as? TextView
            if (title != null) {
                title.text = title.resources.getText(R.string.record_audio)
            }
            val summary = holder.findViewById(android.R.id.summary) as? TextView
            if (summary != null) {
                summary.text = summary.resources.getText(R.string.vidma_record_audio_desc)
            }
        }
    }
}

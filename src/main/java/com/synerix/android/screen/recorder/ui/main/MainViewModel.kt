/*
 * Keeps the main screen's UI state in data binding observables and LiveData for views and
 * observers to watch. Both methods post the same pair that turns the audio guide off, and
 * toSettingClick first logs an analytics event and opens the settings screen.
 */
package com.synerix.android.screen.recorder.ui.main

import android.content.Intent
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import analytics.EventTracker
import com.synerix.android.screen.recorder.ui.settings.SettingsActivity
import event.EventWrapper2
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class MainViewModel : ViewModel() {
    var lastTime = 0L
    val editModeEvent = MutableLiveData<EventWrapper2<EditMode>>()
    val booleanEvent = MutableLiveData<EventWrapper2<Boolean>>()

    /**
     * Starts at -1, which no zero-based position matches.
     */
    val selectedPosition = ObservableInt(-1)
    val pauseIcon = ObservableInt(R.drawable.ic_fab_pause)
    val isEditing = ObservableBoolean(false)
    val isEnabled = ObservableBoolean(true)
    val isLoading = ObservableBoolean(false)
    val editMode = MutableLiveData(EditMode.Normal)
    val enabledState = MutableLiveData(true)
    val selectState = MutableLiveData<SelectState>()
    val audioGuideState = MutableLiveData<Pair<String, Boolean>>()
    /**
     * Holds a wrapped false from the start, so an observer receives a value as soon as it
     * attaches.
     */
    val dismissEvent = MutableLiveData(EventWrapper2(false))
    val dragHintCommand = MutableLiveData<CANMANAGER>()
    val dragHintState = MutableLiveData<CANMANAGER>()
    val showMediaAccessRequest = ObservableBoolean(false)
    val mediaAccessGranted = ObservableBoolean(false)
    val exportProject = MutableLiveData<Boolean>()

    fun hideAudioGuide() {
        // Pairs the key with false, and toSettingClick posts the same value.
        audioGuideState.value = "show_audio_guide" to false
    }

    fun toSettingClick(view: View) {
        // The event is logged before navigation and tagged with type "guide".
        EventTracker.onEvent("r_5_3home_setting") {
            putString("type", "guide")
        }
        val context = view.context
        context.startActivity(Intent(context, SettingsActivity::class.java))
        audioGuideState.value = "show_audio_guide" to false
    }
}

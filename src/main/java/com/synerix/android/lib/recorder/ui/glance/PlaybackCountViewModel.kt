/*
 * Holds a playback counter as LiveData, starting at zero.
 */
package com.synerix.android.lib.recorder.ui.glance

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PlaybackCountViewModel : ViewModel() {
    val counter = MutableLiveData(0)
}

/*
 * ViewModel for the debug screens. It holds a type, a boolean flag LiveData that BurstTestRunnable
 * toggles, a list of pending byte buffers, and an application context fetched on each access.
 */
package com.synerix.android.screen.recorder.ui.debug

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import appcontext.ApplicationProvider
import java.nio.ByteBuffer

class DebugModel(val type: Int) : ViewModel() {

    val flagLiveData = MutableLiveData(false)

    val pendingItems = ArrayList<ByteBuffer>()

    val context: Context
        get() = ApplicationProvider.getContext()

    /**
     * Declared inner, so each instance is tied to a DebugModel.
     */
    inner class TestUploadingLog(message: String) : Exception(message)
}

/*
 * Mirrors every non-null state written here into ScreenRecorder.recordState, so that volatile
 * field matches the LiveData and can be read off the main thread.
 */
package com.synerix.android.lib.recorder

import com.synerix.android.lib.recorder.contract.RecordState

import androidx.lifecycle.MutableLiveData

class RecordStateLiveData : MutableLiveData<RecordState>() {
    override fun setValue(value: RecordState?) {
        if (value != null) {
            ScreenRecorder.recordState = value
        }
        super.setValue(value)
    }

    fun setRecordState(recordState: RecordState) {
        ScreenRecorder.recordState = recordState
        super.setValue(recordState)
    }
}

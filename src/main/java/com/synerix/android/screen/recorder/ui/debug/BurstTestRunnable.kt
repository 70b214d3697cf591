/*
 * Flips the model's flag LiveData on each run, treating an unset value as false. setValue requires
 * the main thread.
 */
package com.synerix.android.screen.recorder.ui.debug

class BurstTestRunnable(private val model: DebugModel) : Runnable {

    override fun run() {
        val flagLiveData = model.flagLiveData
        flagLiveData.value = !(flagLiveData.value ?: false)
    }
}

/*
 * Receives notice after the user changes the recording save location.
 */
package com.synerix.android.screen.recorder.ui.settings

interface StorageChangeCallback {
    fun onStorageChanged()
}

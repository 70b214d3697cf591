/*
 * Reacts to any audio device being added or removed by asking HeadsetManager to recompute the
 * headset connection, ignoring which devices changed; RecorderService registers it on API 23 and
 * up.
 */
package com.synerix.android.lib.recorder.service

import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.M)
class HeadsetDeviceCallback : AudioDeviceCallback() {

    override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
        HeadsetManager.updateHeadsetConnection()
    }

    override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
        HeadsetManager.updateHeadsetConnection()
    }
}

/*
 * Keeps a process-wide flag for whether a headphone-style output is connected. HeadsetReceiver
 * recomputes it on every broadcast it gets. Each recomputation also logs an on or off analytics
 * event, so repeated broadcasts produce repeated events.
 */
package com.synerix.android.lib.recorder.service

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import analytics.EventTracker
import appcontext.ApplicationProvider

// 追踪、监听监测耳机
@SuppressLint("StaticFieldLeak")
object HeadsetManager {

    /**
     * Resolved on first use from the application-wide context returned by ApplicationProvider, not
     * from an Activity.
     */
    val audioManager by lazy {
        ApplicationProvider.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    var isRegistered = false

    var headsetConnected = false

    var headsetChecked: Boolean = false

    class HeadsetReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            updateHeadsetConnection()
        }
    }

    fun updateHeadsetConnection() {
        // From API 23 the device list counts wired headsets and headphones, USB headsets, and
        // Bluetooth A2DP or SCO outputs. Older versions use the AudioManager state flags instead.
        headsetConnected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any {
                it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || it.type == AudioDeviceInfo.TYPE_USB_HEADSET
                        || it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                        || it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
            }
        } else {
            audioManager.isWiredHeadsetOn || audioManager.isBluetoothScoOn || audioManager.isBluetoothA2dpOn
        }
        EventTracker.onEvent("dev_headset_plug") {
            val checked = headsetChecked
            putString("type", if (headsetConnected) "on" else "off")
        }
    }
}

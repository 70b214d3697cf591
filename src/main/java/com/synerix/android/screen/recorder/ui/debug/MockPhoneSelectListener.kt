/*
 * Saves the chosen mock phone entry as a manufacturer preference and a MIUI version preference,
 * but only while the mock ROM switch is on; when nothing is selected, both preferences are cleared
 * regardless of the switch.
 */
package com.synerix.android.screen.recorder.ui.debug

import android.view.View
import android.widget.AdapterView
import com.synerix.android.recorder.base.app.AppPrefs
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class MockPhoneSelectListener(private val activity: DebugTestActivity) :
    AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {
        AppPrefs.saveString("key_mock_rom_manufacturer", "")
        AppPrefs.saveString("key_mock_miui_version", "")
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (activity.binding.switchFive.isChecked) {
            val mockArray = activity.resources.getStringArray(R.array.mock_phone)
            val mockPhone = mockArray[position]
            // For example, an entry XIAOMI_12 stores manufacturer XIAOMI and version 12. Any other
            // entry is stored whole with an empty version, which the activity matches back by
            // contains.
            if (mockPhone.contains("XIAOMI")) {
                // Xiaomi entries hold "<manufacturer>_<miui version>"
                AppPrefs.saveString(
                    "key_mock_rom_manufacturer",
                    mockPhone.split("_")[0]
                )
                AppPrefs.saveString(
                    "key_mock_miui_version",
                    mockPhone.split("_")[1]
                )
            } else {
                AppPrefs.saveString("key_mock_rom_manufacturer", mockPhone)
                AppPrefs.saveString("key_mock_miui_version", "")
            }
        }
    }

}

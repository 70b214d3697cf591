/*
 * Shows the brush_view layout in a plain Activity, whose onDestroy only calls the framework's own.
 */
package com.synerix.android.lib.brush

import android.app.Activity
import android.os.Bundle

import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class BrushActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.brush_view)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

package com.synerix.android.lib.recorder.impl

import android.content.Context
import android.media.projection.MediaProjection

class ProjectionHolder(private var projection: MediaProjection?, val context: Context) {

    fun getProjection() = projection

    fun stopProjection() {
        projection?.stop()
        projection = null
    }

}

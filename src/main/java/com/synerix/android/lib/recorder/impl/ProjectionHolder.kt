package com.synerix.android.lib.recorder.impl

import android.content.Context
import android.media.projection.MediaProjection

class ProjectionHolder(var projection: MediaProjection?, val context: Context) {

    /**
     * Clearing the field makes a second call a no-op.
     */
    fun stopProjection() {
        projection?.stop()
        projection = null
    }

}

/*
 * Three video orientation choices: automatic, portrait or landscape.
 */
package com.synerix.android.recorder.base.config

enum class VideoOrientation {
    Auto,
    Portrait,
    Landscape
}

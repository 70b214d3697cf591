/*
 * Four switch kinds: none, recorder, brush and facecam.
 */
package com.synerix.android.recorder.base.app

enum class SwitchType {
    NONE,
    RECORDER,
    BRUSH,
    FACECAM
}

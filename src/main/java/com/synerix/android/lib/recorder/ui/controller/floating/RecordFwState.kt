/*
 * States held in FloatManager.floatState; CLOSE stops the controller windows from being reopened.
 */
package com.synerix.android.lib.recorder.ui.controller.floating

enum class RecordFwState {
    PENDING, SHOW, CLOSE
}

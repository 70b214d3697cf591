/*
 * Three states of a view's loading cycle: idle, loading and finished.
 */
package com.synerix.android.recorder.base

enum class VIEWSTATE {
    IDLE,
    LOADING,
    FINISHED
}

/*
 * Names the three ways a recording can finish.
 */
package com.synerix.android.lib.recorder.core

enum class FinishState {
    Normal, Error, Restart
}

/*
 * Two drag states: shown or initial.
 */
package com.synerix.android.screen.recorder.ui.main

enum class DRAGSTATE {
    SHOW, INITIALSTATE
}

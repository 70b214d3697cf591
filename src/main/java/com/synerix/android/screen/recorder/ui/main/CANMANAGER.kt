/*
 * Five drag-hint commands: open, drag, close, show and hide.
 */
package com.synerix.android.screen.recorder.ui.main

enum class CANMANAGER {
    OPENDRAGHINT, DRAGHINT, CLOSEDRAGHINT, SHOWDRAGHINT, HIDEDRAGHINT
}

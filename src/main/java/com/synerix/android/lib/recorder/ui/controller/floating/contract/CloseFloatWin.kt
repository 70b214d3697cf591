/*
 * A single StyledWin bound to the tip container, using the full-screen, pass-through emptyParams.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

import android.annotation.SuppressLint

@SuppressLint("StaticFieldLeak")
object CloseFloatWin : FloatWin.StyledWin(tipContainer, emptyParams)

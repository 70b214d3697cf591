/*
 * Shared sizes and start positions for floating windows. The screen-based values are computed
 * once, when these top-level properties are first initialized, so they do not follow later screen
 * size changes.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

import appcontext.ApplicationProvider
import com.synerix.android.lib.recorder.util.dp2px
import com.synerix.android.lib.recorder.util.getScreenHeight
import com.synerix.android.lib.recorder.util.getScreenWidth

val mainFwBtnSize = dp2px(48f)

val fwWidth = mainFwBtnSize * 4

val fwHeight = mainFwBtnSize

const val initWinX = 0

val initWinY = getScreenHeight(ApplicationProvider.getContext()) / 4

/**
 * Puts a window one button wide flush against the right edge: a 1080 px screen with a 144 px
 * button gives x = 936.
 */
val rightWinX = getScreenWidth(ApplicationProvider.getContext()) - mainFwBtnSize

fun closeFwSize() = dp2px(64f)

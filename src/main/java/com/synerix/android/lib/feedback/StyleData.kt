/*
 * Groups the theme, primary text and accent color ints together.
 */
package com.synerix.android.lib.feedback

data class StyleData(
    val themeColor: Int,
    val primaryTextColor: Int,
    val colorAccent: Int
)

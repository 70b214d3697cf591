/*
 * Four background positions for a list item; video wrappers default to Single.
 */
package com.synerix.android.screen.recorder.ui.model

enum class TabItemBgType {
    Single,
    Top,
    Middle,
    Bottom
}

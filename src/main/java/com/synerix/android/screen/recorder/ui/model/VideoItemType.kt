/*
 * Kinds of rows a video wrapper can hold; DayTag rows get a random idHash.
 */
package com.synerix.android.screen.recorder.ui.model

enum class VideoItemType {
    Video,
    Ad,
    DayTag,
    TrashTitleTag,
    EndSpace,
}

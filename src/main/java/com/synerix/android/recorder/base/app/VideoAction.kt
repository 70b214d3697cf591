/*
 * Four video action kinds, with Trash in place of Delete and no Refresh.
 */
package com.synerix.android.recorder.base.app

enum class VideoAction {
    Unset,
    Grant,
    Add,
    Trash
}

/*
 * Five GIF action kinds: Unset, Grant, Add, Delete and Refresh.
 */
package com.synerix.android.recorder.base.app

enum class GifAction {
    Unset,
    Grant,
    Add,
    Delete,
    Refresh
}

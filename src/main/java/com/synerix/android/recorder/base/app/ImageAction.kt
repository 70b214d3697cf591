/*
 * Five image action kinds: Unset, Grant, Add, Delete and Refresh.
 */
package com.synerix.android.recorder.base.app

enum class ImageAction {
    Unset,
    Grant,
    Add,
    Delete,
    Refresh
}

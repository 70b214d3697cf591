/*
 * Lists the four kinds of media entry the storage code distinguishes.
 */
package com.synerix.android.recorder.storage.media

enum class MediaType {
    VIDEO, IMAGE, GIF, MP3
}

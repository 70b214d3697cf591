/*
 * Declares a class whose only member is a private tag string.
 */
package com.synerix.android.lib.media.editor.impl

class VideoThumbConfig {
    private val TAG = "VideoThumbImpl"
}

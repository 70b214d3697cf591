/*
 * Holds a playback-state enum and a state field that starts at IDLE. release has an empty body,
 * and nothing here changes the state.
 */
package com.synerix.android.lib.media.editor.impl

import media.editor.api.Releasable

class MusicPlayerImpl : Releasable {
    companion object {
        private val TAG = "EDIT_MUSIC_" + MusicPlayerImpl::class.java.simpleName
    }

    override fun release() {

    }

    enum class MusiPlayerState{
        IDLE,
        PREPARED,
        PLAYING,
        STOP,
        RELEASE,
    }

    private var state = MusiPlayerState.IDLE

}

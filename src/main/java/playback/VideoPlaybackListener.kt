/*
 * Playback event hooks, all optional: default bodies do nothing and every Boolean query answers
 * false.
 */
package playback

interface VideoPlaybackListener {

    fun onVideoPrepared() {}

    fun onVideoComplete() {}

    fun onVideoSizeChanged() {}

    fun onVideoProgress(): Boolean = false

    fun onVideoRestart(): Boolean = false

    fun onVideoPause() {}

    fun shouldInterceptPlay(): Boolean = false

    fun shouldInterceptPause(): Boolean = false

    fun isPlaybackLocked(): Boolean = false
}

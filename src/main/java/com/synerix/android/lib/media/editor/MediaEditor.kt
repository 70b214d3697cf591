/*
 * Exposes process-wide editor and player-controller singletons, each built lazily on first access
 * and reused for every later call.
 */
package com.synerix.android.lib.media.editor

import com.synerix.android.lib.media.editor.impl.MediaBgmImpl
import com.synerix.android.lib.media.editor.impl.MediaEditorImpl
import com.synerix.android.lib.media.editor.impl.MusicPlayerImpl
import media.editor.api.EditorLauncher
import media.editor.api.PlayerController

object MediaEditor {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
     * instance.
     */
    private val instance = lazy { MediaEditorImpl() }

    private val mediaInstance = lazy { MusicPlayerImpl() }

    @JvmStatic
    fun getEditor(): EditorLauncher {
        return instance.value
    }

    private val trimInstance = lazy { MediaBgmImpl() }
    @JvmStatic
    fun getTrimEditor(): PlayerController {
        return trimInstance.value
    }

}

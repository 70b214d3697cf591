/*
 * Forwards every content change notification to the view model, which reloads its whole music
 * list.
 */
package com.synerix.android.lib.media.editor.model

import android.database.ContentObserver
import android.os.Handler

class ContentChangeObserver(val model: BGMListViewModel, hand: Handler) :
    ContentObserver(hand) {
    override fun onChange(selfChange: Boolean) {
        model.loadMusic()
    }
}

/*
 * Fills the given Bundle with "num" set to 1 and "from" set to "player".
 */
package com.synerix.android.lib.media.editor.ui

import android.os.Bundle

internal object BaseMediaPlayerActivityNotifyDeleteVideoClosure : (Bundle) -> Unit {
    override fun invoke(params: Bundle) {
        params.putInt("num", 1)
        params.putString("from", "player")
    }
}

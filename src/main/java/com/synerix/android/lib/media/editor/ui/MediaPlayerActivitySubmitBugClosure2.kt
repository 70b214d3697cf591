/*
 * Stateless singleton that tags the given bundle with type bugHunter.
 */
package com.synerix.android.lib.media.editor.ui

import android.os.Bundle

object MediaPlayerActivitySubmitBugClosure2 : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("type", "bugHunter")
    }
}

/*
 * Fills an event Bundle with the wrapper's from value under the key "from", nothing else.
 */
package com.synerix.android.recorder.base

import android.os.Bundle

internal class BugHunterHelperShowActivityDescriptionDialogClosure4x1(private val bugHunterWrapper: BugHunterWrapper): (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("from", bugHunterWrapper.from)
    }
}

/*
 * Writes the corrupted flag into the bundle's type key as the string yes or no.
 */
package com.synerix.android.screen.recorder.util

import android.os.Bundle

internal class ShutdownAnalyseAnalyseClosure2x2x1(private val isCorrupted: Boolean) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("type", if (isCorrupted) "yes" else "no")
    }
}

/*
 * Writes the usable flag into the bundle's type key as the string yes or no.
 */
package com.synerix.android.screen.recorder.util

import android.os.Bundle

internal class ShutdownAnalyseAnalyseClosure2x3x1(private val usable: Boolean) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("type", if (usable) "yes" else "no")
    }
}

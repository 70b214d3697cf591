/*
 * Wraps a View callback as a plain function value that forwards each call unchanged.
 */
package com.synerix.android.common.lib.util

import android.view.View

class CommonViewExtsSetAntiFastClickListenerSafeClickListenerClosure(val onSafeClick: (View) -> Unit) : (View) -> Unit {

    override fun invoke(it: View) {
        onSafeClick(it)
    }
}

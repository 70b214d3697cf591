/*
 * Sends a view's clicks through a SafeClickListener that wraps the given callback.
 */
package com.synerix.android.common.lib.ext

import android.view.View

import safeclick.SafeClickListener

fun View.setAntiFastClickListener(onSafeClick: (View) -> Unit) {
    setOnClickListener(SafeClickListener(onSafeClick))
}

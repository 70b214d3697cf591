/*
 * Two modes stored by string id, which AppPrefs.getFbMode maps back.
 */
package com.synerix.android.recorder.base.app

enum class FBMode(private val id: String) {
    Official("1"),
    Custom("2");

    fun getId(): String {
        return id
    }
}

/*
 * Declares four click-text action constants, with no data or behaviour attached.
 */
package com.synerix.android.recorder.base.app.tip

enum class ClickTextAction {
    Settings,
    Faq,
    View,
    FBSettings
}

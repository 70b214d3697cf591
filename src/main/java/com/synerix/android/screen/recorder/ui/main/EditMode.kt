/*
 * Lists the edit modes; each constant holds one app-wide mutable ObservableInt, starting at zero.
 */
package com.synerix.android.screen.recorder.ui.main

import androidx.databinding.ObservableInt

enum class EditMode {
    Normal, VideoEdit, ImageEdit, Edit, GifEdit, Mp3Edit;

    var selected = ObservableInt(0)
}

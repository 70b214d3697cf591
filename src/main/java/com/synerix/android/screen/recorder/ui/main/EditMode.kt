package com.synerix.android.screen.recorder.ui.main

import androidx.databinding.ObservableInt

enum class EditMode {
    Normal, VideoEdit, ImageEdit;

    var selected = ObservableInt(0)
}

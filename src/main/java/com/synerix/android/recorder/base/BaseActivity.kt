package com.synerix.android.recorder.base

import androidx.appcompat.app.AppCompatActivity
import com.synerix.android.screen.recorder.ui.main.MainActivity

open class BaseActivity : AppCompatActivity() {
    open fun isMainActivity() = this is MainActivity

    open val returnHomepageEventName = "return_homepage_back_front"

    fun reportEvent(eventName: String) {
        m()?.o(eventName)
    }
}

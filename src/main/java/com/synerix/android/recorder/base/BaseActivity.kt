/*
 * Base activity that installs an optional toolbar as the action bar with an up arrow, sends that
 * arrow to the back dispatcher, and marks itself as in the foreground on resume. Call initToolbar
 * only after the content view is set, because it looks the toolbar up by id.
 */
package com.synerix.android.recorder.base

import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.synerix.android.screen.recorder.ui.main.MainActivity
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

open class BaseActivity : AppCompatActivity() {
    var activityIsInForeground = false

    open fun isMainActivity() = this is MainActivity

    open val returnHomepageEventName = "return_homepage_back_front"

    fun setToolbarTitle(eventName: String) {
        title = eventName
    }

    fun initToolbar() {
        findViewById<Toolbar>(R.id.toolbar)?.let { setSupportActionBar(it) }
        setBackArrowIcon()
    }

    fun setBackArrowIcon() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onResume() {
        super.onResume()
        activityIsInForeground = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Sends the up arrow through the dispatcher, so any registered back callbacks run
            // before the default finish.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

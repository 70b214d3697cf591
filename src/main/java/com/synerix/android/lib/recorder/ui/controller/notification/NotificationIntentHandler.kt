/*
 * Declares a handler that reacts to a notification intent, plus one shared, insertion-ordered map
 * from string keys to handlers.
 */
package com.synerix.android.lib.recorder.ui.controller.notification

import android.content.Context
import android.content.Intent
import java.util.LinkedHashMap

interface NotificationIntentHandler {
    
    fun handleIntent(context: Context, intent: Intent)
    
    companion object {
        val registry = LinkedHashMap<String, NotificationIntentHandler>()
    }
}

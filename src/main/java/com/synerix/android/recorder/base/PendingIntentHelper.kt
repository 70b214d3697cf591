/*
 * Builds an activity PendingIntent whose request code is derived from the intent itself.
 */
package com.synerix.android.recorder.base

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

object PendingIntentHelper {

    fun getActivityPendingIntent(context: Context, intent: Intent): PendingIntent {
        // FLAG_IMMUTABLE exists only from API 23 (M). Older versions get FLAG_UPDATE_CURRENT
        // alone.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // The request code is the hash of the intent's URI form. Intents with different URI forms
        // get separate PendingIntents, while an equal intent reuses the existing one and updates
        // its extras.
        return PendingIntent.getActivity(context, intent.toUri(0).hashCode(), intent, flags)
    }
}

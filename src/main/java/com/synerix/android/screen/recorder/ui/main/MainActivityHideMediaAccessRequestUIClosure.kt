/*
 * Suspending callback that opens GrantNotificationPermissionActivity from the main activity.
 */
package com.synerix.android.screen.recorder.ui.main

import android.content.Intent
import com.synerix.android.lib.recorder.ui.grant.GrantNotificationPermissionActivity
import kotlinx.coroutines.CoroutineScope

class MainActivityHideMediaAccessRequestUIClosure(
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // startActivity returns at once, so this call ends without waiting for the user's choice
        // on that screen.
        activity.startActivity(
            Intent(
                activity,
                GrantNotificationPermissionActivity::class.java
            )
        )
    }
}

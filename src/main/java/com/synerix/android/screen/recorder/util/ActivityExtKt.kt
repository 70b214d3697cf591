/*
 * Launches a coroutine in the activity's lifecycle scope that runs
 * ActivityExtStartRecordControllerClosure with this activity, the high-API flag, the delay and
 * both optional callbacks.
 */
package com.synerix.android.screen.recorder.util

import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

fun AppCompatActivity.startRecordController(
    delayMillis: Int = 500,
    delayAction: (() -> Unit)? = null,
    onFinish: (() -> Unit)? = null,
    isHighApi: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && "Samsung".equals(
        Build.MANUFACTURER,
        ignoreCase = true
    ),
) {
    lifecycleScope.launch(
        block = ActivityExtStartRecordControllerClosure(
            this,
            isHighApi,
            delayMillis,
            delayAction,
            onFinish
        )
    )
}

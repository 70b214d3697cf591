package com.synerix.android.screen.recorder.ui.main

import android.view.View
import android.widget.Toast
import androidx.datastore.preferences.core.c_2
import kotlinx.coroutines.CoroutineScope

/**
 * Makes the view clickable again and shows the given storage text as a long toast.
 */
internal class VideoViewModelOnStorageClickedClosure1x2(
    private val view: View,
    private val newShowText: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Set first, so the view becomes clickable again even if building or showing the toast
        // throws.
        view.isClickable = true
        val toast = Toast.makeText(
            view.context,
            newShowText,
            Toast.LENGTH_LONG
        )
        c_2.showToastSafely(toast)
    }
}

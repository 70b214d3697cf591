package com.synerix.android.lib.feedback

import android.app.Application
import androidx.lifecycle.y_2

class FeedbackViewModel(context: Application) : androidx.lifecycle.a_2(context) {

    val loading = y_2(false)

    val images = ArrayList<String>()

    val imagesLiveData = y_2(images)
}

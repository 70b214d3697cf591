package com.synerix.android.lib.feedback

import android.app.Application
import androidx.lifecycle.MutableLiveData

class FeedbackViewModel(context: Application) : androidx.lifecycle.AndroidViewModel(context) {

    val loading = MutableLiveData(false)

    val images = ArrayList<String>()

    val imagesLiveData = MutableLiveData(images)
}

/*
 * Holds the feedback screen's image list and upload flag; imagesLiveData wraps the same list that
 * images refers to.
 */
package com.synerix.android.lib.feedback

import android.app.Application
import androidx.lifecycle.MutableLiveData

class FeedbackViewModel(context: Application) : androidx.lifecycle.AndroidViewModel(context) {

    val uploadImage = MutableLiveData(false)

    val images = ArrayList<String>()

    val imagesLiveData = MutableLiveData(images)
}

package com.synerix.android.lib.feedback

import androidx.lifecycle.y_2

object FeedbackState {

    val loadingState = y_2<Boolean>()

}

/*
 * Holds one process-wide loading flag as LiveData, which starts with no value.
 */
package com.synerix.android.lib.feedback

import androidx.lifecycle.MutableLiveData

object FeedbackState {

    val loadingState = MutableLiveData<Boolean>()

}

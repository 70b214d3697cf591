package app.galnolia

import androidx.lifecycle.MutableLiveData

object GalnoLia {

    /**
     * Starts with no value until something sets or posts one.
     */
    @JvmField
    val flag = MutableLiveData<Boolean>()
}

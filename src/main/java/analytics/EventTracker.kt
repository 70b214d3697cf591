/*
 * Logs named events to Firebase Analytics through the application context. An event is sent either
 * with no parameters or with a fresh Bundle that the caller fills before it is sent.
 */
package analytics

import android.os.Bundle
import appcontext.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics

object EventTracker {

    @JvmStatic
    fun logEvent(name: String) {
        FirebaseAnalytics.getInstance(ApplicationProvider.getContext()).logEvent(name, null)
    }

    @JvmStatic
    fun logEvent(name: String, params: (Bundle) -> Unit) {
        val bundle = Bundle()
        params(bundle)
        FirebaseAnalytics.getInstance(ApplicationProvider.getContext()).logEvent(name, bundle)
    }

    fun onEvent(name: String, params: Bundle.() -> Unit) = logEvent(name, params)
}

/*
 * Callback reporting either a created Surface or a failure.
 */
package surface

import android.view.Surface

interface ExtraDisplayCallback {

    fun onError()

    fun onSurfaceCreate(s: Surface)
}

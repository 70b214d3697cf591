/*
 * Single callback that receives a possibly null View to hide.
 */
package adview

import android.view.View

interface StateEvent {
    fun hideView(view: View?)
}

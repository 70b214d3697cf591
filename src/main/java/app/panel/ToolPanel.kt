/*
 * Base class for panels, with no-op lifecycle and state callbacks and defaults that mark a panel
 * unsupported and not expanded. getLabel, onAttachActivity, attachView and addViewAt throw
 * IllegalStateException unless a subclass overrides them, and getLayoutId returns -1 when no
 * layout is given.
 */
package app.panel

import android.app.Activity
import android.view.ViewGroup
import adview.StateEvent

open class ToolPanel {

    var host: AdListener? = null

    open fun isSupported(): Boolean = false

    open fun getLabel(): String = throw IllegalStateException("child class must implement")

    open fun isExpanded() = false

    open fun getLayoutId(): Int = -1

    open fun onCreate() {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onDestroy() {}

    open fun onStateChanged(event: StateEvent) {}

    open fun onTitleChanged(title: String?) {}

    open fun load() {}

    open fun onAttachActivity(activity: Activity) {
        throw IllegalStateException("child class must implement")
    }

    open fun attachView(parent: ViewGroup, layoutParams: ViewGroup.LayoutParams) {
        throw IllegalStateException("child class must implement")
    }

    open fun addViewAt(parent: ViewGroup, index: Int): Boolean {
        throw IllegalStateException("child class must implement")
    }

}

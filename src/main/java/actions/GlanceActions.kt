/*
 * Declares seven callbacks, one carrying an Int offset, for an implementer to handle.
 */
package actions

interface GlanceActions {
    fun onOffsetChanged(newOffset: Int)

    fun onRefresh()

    fun removeSnapshotView()

    fun onGotoHome()

    fun dismiss()

    fun onShown()

    fun onClicked()
}

/*
 * Base callback whose ad-closed and ad-loaded hooks do nothing, so subclasses override only the
 * ones they need.
 */
package app.panel

abstract class AdListener {

    open fun onAdClosed() {}

    open fun onAdLoaded(ad: ToolPanel) {}
}

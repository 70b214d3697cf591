/*
 * Immutable value saying whether the display has a notch and how tall it is.
 */
package notchinfo

data class NotchProperty(val hasNotch: Boolean, val notchHeight: Int)

/*
 * Callback that receives a NotchProperty result; the argument may be null.
 */
package notchinfo

interface NotchPropertyCallback {
    fun onNotchProperty(notchProperty: NotchProperty?)
}

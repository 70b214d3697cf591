/*
 * Links each frame to its caller; a null callerFrame ends the chain.
 */
package app.stacktrace

interface CallerFrame {
    val callerFrame: CallerFrame?
}

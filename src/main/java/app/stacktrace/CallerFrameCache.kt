/*
 * Holds reflected Method handles in MethodSet; EMPTY has all three null, and cache starts null.
 */
package app.stacktrace

import java.lang.reflect.Method

object CallerFrameCache {
    private val EMPTY = MethodSet(null, null, null)
    private var cache: MethodSet? = null

    class MethodSet(val getCallerMethod: Method?, val getStackTraceMethod: Method?, val getFramesMethod: Method?)
}

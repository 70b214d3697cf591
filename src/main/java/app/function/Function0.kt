/*
 * Declares a no-argument function type extending kotlin.Function with invoke.
 */
package app.function

import kotlin.Function as a_2

interface Function0<out R> : a_2<R> {
    operator fun invoke(): R
}

/*
 * Declares a one-argument function type extending kotlin.Function with invoke.
 */
package app.function

import kotlin.Function as a_2

interface Function1<in P1, out R> : a_2<R> {
    operator fun invoke(p1: P1): R
}

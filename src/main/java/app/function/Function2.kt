/*
 * Declares a two-argument function type extending kotlin.Function with invoke.
 */
package app.function

import kotlin.Function as a_2

interface Function2<in P1, in P2, out R> : a_2<R> {
    operator fun invoke(p1: P1, p2: P2): R
}

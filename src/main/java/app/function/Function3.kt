/*
 * Declares a three-argument function type extending kotlin.Function with invoke.
 */
package app.function

import kotlin.Function as a_2

interface Function3<in P1, in P2, in P3, out R> : a_2<R> {
    operator fun invoke(p1: P1, p2: P2, p3: P3): R
}

/*
 * Declares a four-argument function type extending kotlin.Function with invoke.
 */
package app.function

import kotlin.Function as a_2

interface Function4<in P1, in P2, in P3, in P4, out R> : a_2<R> {
    operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4): R
}

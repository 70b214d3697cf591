/*
 * Declares a seven-parameter function type over kotlin.Function, without an invoke.
 */
package app.function

import kotlin.Function as a_2

interface Function7<in P1, in P2, in P3, in P4, in P5, in P6, in P7, out R> : a_2<R>

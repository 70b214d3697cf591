/*
 * Immutable trim window of Long start and end, exposed as Java fields.
 */
package media.range

data class TrimInfo(@JvmField val start: Long, @JvmField val end: Long)

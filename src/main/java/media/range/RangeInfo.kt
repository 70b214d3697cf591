/*
 * Immutable pair of Int left and right bounds, exposed as Java fields.
 */
package media.range

data class RangeInfo(@JvmField val rangeL: Int, @JvmField val rangeR: Int)

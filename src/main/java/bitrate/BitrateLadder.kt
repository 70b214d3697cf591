/*
 * Immutable value of five Int bitrates, eq, hq, sq, lq and maxBitrate, compared and copied by
 * value as a data class.
 */
package bitrate

data class BitrateLadder(
    val eq: Int,
    val hq: Int,
    val sq: Int,
    val lq: Int,
    val maxBitrate: Int
)

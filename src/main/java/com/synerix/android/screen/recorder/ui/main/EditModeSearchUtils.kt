/*
 * Holds shared empty arrays, two binary searches over primitive arrays and a reset for the
 * selected counters of four edit modes. Each search reads only the first size entries, which must
 * be sorted ascending. A negative result means the value is absent.
 */
package com.synerix.android.screen.recorder.ui.main

object EditModeSearchUtils {
    @JvmField
    val EMPTY_INTS = IntArray(0)

    @JvmField
    val EMPTY_LONGS = LongArray(0)

    @JvmField
    val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

    // Returns the index of value, or the bitwise complement of its insertion point
    @JvmStatic
    fun binarySearch(size: Int, value: Int, array: IntArray): Int {
        var hi = size - 1
        var lo = 0
        while (lo <= hi) {
            // ushr keeps the midpoint right even if lo + hi overflows; for array [2, 5, 9], size
            // 3, value 6: mid 1 gives lo 2, mid 2 gives hi 1, loop ends and lo.inv() returns -3.
            val mid = (lo + hi) ushr 1
            val midValue = array[mid]
            if (midValue < value) {
                lo = mid + 1
            } else if (midValue > value) {
                hi = mid - 1
            } else {
                return mid
            }
        }
        return lo.inv()
    }

    // Returns the index of value, or the bitwise complement of its insertion point
    @JvmStatic
    fun binarySearch(array: LongArray, size: Int, value: Long): Int {
        var hi = size - 1
        var lo = 0
        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val midValue = array[mid]
            if (midValue < value) {
                lo = mid + 1
            } else if (midValue > value) {
                hi = mid - 1
            } else {
                return mid
            }
        }
        return lo.inv()
    }

    /**
     * Sets the selected count of the video, image, GIF and MP3 edit modes back to zero.
     */
    @JvmStatic
    fun resetEditModes() {
        EditMode.VideoEdit.selected.set(0)
        EditMode.ImageEdit.selected.set(0)
        EditMode.GifEdit.selected.set(0)
        EditMode.Mp3Edit.selected.set(0)
    }
}

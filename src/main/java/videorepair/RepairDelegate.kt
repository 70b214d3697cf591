package videorepair

import android.net.Uri

/**
 * Asked whether a file can be repaired, and what length it repairs to.
 */
interface RepairDelegate {

    fun getRepairedLength(path: String, duration: Long, width: Int, height: Int, fps: Long, size: Long): Long

    fun canRepair(fileUri: Uri): Boolean
}

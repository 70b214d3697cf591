/*
 * Maps a file path's extension to a MIME type and then to a small int file type code, with 0 for
 * anything unknown.
 */
package app.storage

object MimeTypeRegistry {

    class FileType(val fileType: Int, val mimeType: String?)

    val typeMap = mapOf(
        "video/mp4" to 1,
        "video/3gpp" to 2,
        "image/jpeg" to 3,
        "image/png" to 4,
        "image/gif" to 5,
        "audio/mpeg" to 6
    )

    private val extensionMap = mapOf(
        "mp4" to "video/mp4",
        "3gp" to "video/3gpp",
        "jpg" to "image/jpeg",
        "jpeg" to "image/jpeg",
        "png" to "image/png",
        "gif" to "image/gif",
        "mp3" to "audio/mpeg"
    )

    /**
     * Takes the text after the last dot, lowercased: "Clip.MP4" gives "mp4", then "video/mp4",
     * then 1; "notes.txt", a path with no dot (giving "") and a null path all yield a null MIME
     * type and type 0.
     */
    fun getFileType(path: String?): FileType {
        val mimeType = extensionMap[path?.substringAfterLast('.', "")?.lowercase()]
        return FileType(typeMap[mimeType] ?: 0, mimeType)
    }

    /**
     * True only for the codes 1 to 6 held in typeMap, so the 0 returned for unknown files counts
     * as unsupported.
     */
    fun isSupported(fileType: Int) = fileType in typeMap.values
}

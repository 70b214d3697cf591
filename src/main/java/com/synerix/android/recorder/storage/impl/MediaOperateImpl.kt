package com.synerix.android.recorder.storage.impl

import android.content.ContentValues
import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.URLUtil
import app.media.dao.AudioItem
import app.media.dao.VideoDatabaseHolder
import app.media.dao.VideoItem
import app.storage.FileUtils2
import app.storage.MimeTypeRegistry
import callback.MediaOperateCallback
import com.synerix.android.recorder.storage.media.MediaImage
import com.synerix.android.recorder.storage.media.MediaMp3
import com.synerix.android.recorder.storage.media.MediaType
import com.synerix.android.recorder.storage.media.MediaVideo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import media.MediaRequest
import track.AppScope
import videorepair.RepairDelegate
import java.io.File

/**
 * File-based media operations on recordings under a per-owner folder. Files still being written
 * are tracked as "pending" uris in shared preferences.
 */
object MediaOperateImpl {

    private const val PENDING_FILES = "pending_files"

    /**
     * Returns a file: uri to a newly created empty file. Returns null when the app media dir is
     * missing or creation fails. storageLocation picks the public directory instead of the app's
     * external media dir.
     */
    fun createFileUri(request: MediaRequest): Uri? {
        val root = if (request.storageLocation) {
            Environment.getExternalStoragePublicDirectory(request.publicDir)
        } else {
            FileUtils2.getExternalMediaDir(request.context) ?: return null
        }
        return runCatching {
            val dir = File(root, request.ownerTag)
            dir.mkdirs()
            // as the media store does, a name that is taken gets a number: "name (1).ext"
            val taken = File(request.fileName)
            // createNewFile returns false when the name exists, so the first free name wins. With
            // "a.mp4" and "a (1).mp4" taken, "a (2).mp4" is created. If creation throws, the whole
            // call yields null.
            val file = generateSequence(0) { it + 1 }
                .map { if (it == 0) File(dir, request.fileName) else File(dir, "${taken.nameWithoutExtension} ($it).${taken.extension}") }
                .first { it.createNewFile() }
            Uri.fromFile(file)
        }.getOrNull()
    }

    /**
     * Returns a mutable copy, because the set from getStringSet must not be modified in place.
     */
    private fun pendingFiles(context: Context): MutableSet<String> {
        val prefs = context.getSharedPreferences("media_operate", Context.MODE_PRIVATE)
        return HashSet(prefs.getStringSet(PENDING_FILES, null) ?: emptySet())
    }

    private fun savePendingFiles(context: Context, files: Set<String>) {
        context.getSharedPreferences("media_operate", Context.MODE_PRIVATE).edit()
            .putStringSet(PENDING_FILES, files).apply()
    }

    @Synchronized
    fun addPendingFile(context: Context, uri: Uri) {
        savePendingFiles(context, pendingFiles(context).apply { add(uri.toString()) })
    }

    @Synchronized
    fun removePendingFile(context: Context, uri: Uri) {
        savePendingFiles(context, pendingFiles(context).apply { remove(uri.toString()) })
    }

    // files left pending by a killed process become visible to the gallery
    fun completePendingFiles(context: Context) {
        finishPendingUris(context, pendingFiles(context).map { Uri.parse(it) })
    }

    @Synchronized
    fun finishPendingUris(context: Context, uris: List<Uri>) {
        // Uris leave the pending set first. Only file: uris are then scanned; other uris are just
        // removed from the set.
        savePendingFiles(context, pendingFiles(context).apply { removeAll(uris.map { it.toString() }.toSet()) })
        val paths = uris.filter { URLUtil.isFileUrl(it.toString()) }.mapNotNull { it.path }
        if (paths.isNotEmpty()) {
            // One MIME type per path, in the same order, since scanFile takes parallel arrays.
            scanMediaFiles(context, paths, paths.map { MimeTypeRegistry.getFileType(it).mimeType })
        }
    }

    fun scanMediaFiles(context: Context, paths: List<String>, mimeTypes: List<String?>) {
        MediaScannerConnection.scanFile(context, paths.toTypedArray(), mimeTypes.toTypedArray(), null)
    }

    /**
     * The id comes from path, size and modification time. A file whose size or time changes gets a
     * new id and a new database row.
     */
    private fun fileId(file: File) = (file.path + file.length() + file.lastModified()).hashCode()

    /**
     * Returns the stored row for this id when there is one. Otherwise metadata is read once and
     * inserted. Failed reads leave zeros, which mark the item invalid.
     */
    private fun loadVideoItem(context: Context, file: File): VideoItem {
        val id = fileId(file)
        val dao = VideoDatabaseHolder.getDatabase(context).videoDao()
        dao.getVideo(id)?.let { return it }
        var duration = 0L
        var width = 0
        var height = 0
        var bitrate = 0L
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(file.path)
            duration = getDuration(retriever)
            width = getVideoWidth(retriever)
            height = getVideoHeight(retriever)
            bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs whether or not setDataSource throws, so the retriever is always released.
            retriever.release()
        }
        // Size is kept in KiB: 5 242 880 bytes gives 5120. The item is valid only when duration,
        // width and height are all above zero.
        val item = VideoItem(
            id, file.nameWithoutExtension, file.path, file.lastModified(), file.length() / 1024, duration,
            width, height, bitrate, "${width}x$height", 0L, duration > 0 && width > 0 && height > 0, 0L
        )
        dao.insertVideos(item)
        return item
    }

    /**
     * internalStorage is true when the path starts with the primary external storage root.
     */
    private fun toMediaVideo(item: VideoItem, file: File, repairState: Int) = MediaVideo(
        id = item.vid,
        uri = Uri.fromFile(file),
        size = item.size,
        added = item.dateModified,
        deleteTimestamp = item.deleteTimestamp,
        name = item.displayName ?: file.nameWithoutExtension,
        duration = item.duration,
        width = item.width,
        height = item.height,
        resolution = item.resolution ?: "",
        repairState = repairState,
        internalStorage = file.path.startsWith(Environment.getExternalStorageDirectory().path),
        bitrate = item.bitrate,
        compressSize = item.compressSize
    )

    fun queryVideos(context: Context, dir: File, delegate: RepairDelegate): List<MediaVideo> {
        val pending = pendingFiles(context).map { Uri.parse(it) }
        // The pending uris are passed to OperatingFileFilter. listFiles returns null for a missing
        // or unreadable dir, which gives an empty list.
        val files = dir.listFiles(OperatingFileFilter(pending)) ?: return emptyList()
        return files.mapNotNull { queryVideo(context, Uri.fromFile(it), delegate) }
    }

    fun queryVideo(context: Context, uri: Uri, delegate: RepairDelegate): MediaVideo? {
        val path = uri.path ?: return null
        val file = File(path)
        // Only file: uris that still exist on disk produce a result; anything else gives null.
        if (!URLUtil.isFileUrl(uri.toString()) || !file.exists()) return null
        val item = loadVideoItem(context, file)
        // 0 means valid, 1 means invalid but the delegate can repair it, 2 means invalid and not
        // repairable.
        val repairState = if (item.valid) 0 else if (delegate.canRepair(uri)) 1 else 2
        return toMediaVideo(item, file, repairState)
    }

    fun queryImages(context: Context, publicDir: String, ownerTag: String): List<MediaImage> {
        val dir = File(Environment.getExternalStoragePublicDirectory(publicDir), ownerTag)
        val files = dir.listFiles(OperatingFileFilter(pendingFiles(context).map { Uri.parse(it) }))
            ?: return emptyList()
        return files.mapNotNull { queryImage(context, Uri.fromFile(it)) }
    }

    fun queryImage(context: Context, uri: Uri): MediaImage? {
        val path = uri.path ?: return null
        val file = File(path)
        if (!URLUtil.isFileUrl(uri.toString()) || !file.exists()) return null
        // Uses the same path/size/time id as videos, without a database row.
        return MediaImage(fileId(file), uri, file.lastModified(), file.name)
    }

    fun delete(
        context: Context,
        uri: Uri,
        type: MediaType,
        callback: MediaOperateCallback? = null,
        id: Int = -1
    ) {
        // Runs on IO in the app-wide scope, so it outlives the caller. Results reach the caller
        // only through callback.
        AppScope.get().launch(Dispatchers.IO, block = MediaOperateImplDeleteClosure(uri, context, id, callback, type))
    }

    fun deleteMediaTemporarily(context: Context, uri: Uri, type: MediaType) {
        delete(context, uri, type)
    }

    // videos go to the trash: the database keeps the time they were deleted
    fun deleteVideosTemporarily(context: Context, uris: List<Uri>) {
        // Blocks the calling thread until the rows are marked. An exception in any step, such as a
        // null path, is swallowed, and then nothing is marked.
        runBlocking(Dispatchers.IO) {
            runCatching {
                // Each file is loaded first so a row exists to mark, even for a file never queried
                // before.
                val ids = uris.filter { URLUtil.isFileUrl(it.toString()) }
                    .map { File(it.path!!) }
                    .filter { it.exists() }
                    .map { loadVideoItem(context, it).vid }
                if (ids.isNotEmpty()) {
                    VideoDatabaseHolder.getDatabase(context).videoDao()
                        .markDeleted(System.currentTimeMillis(), ArrayList(ids))
                }
            }
        }
    }

    fun restoreVideos(context: Context, uris: List<Uri>) {
        AppScope.get().launch(Dispatchers.IO, block = MediaOperateImplRestoreVideosClosure(context, uris))
    }

    /**
     * Deletes media store rows whose _data equals path. Returns true when at least one row went,
     * and false for zero rows or any exception.
     */
    fun deleteFromMediaStore(context: Context, path: String): Boolean {
        return runCatching {
            context.contentResolver.delete(
                MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?",
                arrayOf(path)
            ) > 0
        }.getOrDefault(false)
    }

    fun deleteViaContentResolver(
        context: Context,
        uri: Uri,
        type: MediaType,
        callback: MediaOperateCallback?,
        id: Int
    ) {
        // Callbacks run on the main thread. Any Throwable from the delete goes to the error
        // closure instead of propagating.
        AppScope.get().launch(Dispatchers.IO) {
            try {
                context.contentResolver.delete(uri, null, null)
                withContext(
                    Dispatchers.Main.immediate,
                    MediaOperateImplDeleteViaContentResolverClosure1x1x1(callback, uri)
                )
            } catch (e: Throwable) {
                withContext(
                    Dispatchers.Main.immediate,
                    MediaOperateImplDeleteViaContentResolverClosure1x1x3(e, callback, uri)
                )
            }
        }
    }

    fun rename(
        context: Context,
        uri: Uri,
        name: String,
        type: MediaType,
        callback: MediaOperateCallback?,
        id: Int
    ) {
        AppScope.get().launch(
            Dispatchers.IO,
            block = MediaOperateImplRenameClosure(uri, name, type, context, id, callback)
        )
    }

    fun renameViaContentResolver(
        context: Context,
        uri: Uri,
        name: String,
        type: MediaType,
        callback: MediaOperateCallback?,
        id: Int
    ) {
        AppScope.get().launch(Dispatchers.IO) {
            try {
                val values = ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, name) }
                // The media store name changes first. The local row then moves to the new file,
                // but only if that file is already on disk.
                context.contentResolver.update(uri, values, null, null)
                if (type == MediaType.VIDEO) {
                    val newVideo = updateVideoName(context, name, id)
                    // null means there is no row for id or the renamed file is not on disk. The
                    // callback then gets only the uri.
                    if (newVideo == null) {
                        withContext(Dispatchers.Main.immediate, MediaOperateImplRenameViaContentResolverClosure1x1x1(callback, uri))
                    } else {
                        withContext(Dispatchers.Main.immediate, MediaOperateImplRenameViaContentResolverClosure1x1x2(callback, newVideo))
                    }
                } else {
                    val newMp3 = updateMp3Name(context, name, id)
                    if (newMp3 == null) {
                        withContext(Dispatchers.Main.immediate, MediaOperateImplRenameViaContentResolverClosure1x1x3(callback, uri))
                    } else {
                        withContext(Dispatchers.Main.immediate, MediaOperateImplRenameViaContentResolverClosure1x1x4(callback, newMp3))
                    }
                }
            } catch (e: Throwable) {
                withContext(
                    Dispatchers.Main.immediate,
                    MediaOperateImplRenameViaContentResolverClosure1x1x5(e, callback, uri)
                )
            }
        }
    }

    // the renamed file gets a new row; the old row is dropped
    fun updateVideoName(context: Context, name: String, id: Int): MediaVideo? {
        val dao = VideoDatabaseHolder.getDatabase(context).videoDao()
        val item = dao.getVideo(id) ?: return null
        val oldFile = File(item.path ?: return null)
        // The old extension is kept: "clip.mp4" renamed to "trip" looks for "trip.mp4" in the same
        // folder.
        val newFile = File(oldFile.parent, "$name.${oldFile.extension}")
        if (!newFile.exists()) return null
        val newItem = item.copy(
            vid = fileId(newFile),
            displayName = name,
            path = newFile.path,
            dateModified = newFile.lastModified()
        )
        dao.restoreVideo(id)
        dao.insertVideos(newItem)
        // Only 0 or 2 are possible here, because the repair delegate is not consulted.
        return toMediaVideo(newItem, newFile, if (newItem.valid) 0 else 2)
    }

    fun updateMp3Name(context: Context, name: String, id: Int): MediaMp3? {
        val dao = VideoDatabaseHolder.getDatabase(context).mp3Dao()
        val item = dao.getAudio(id) ?: return null
        val oldFile = File(item.path ?: return null)
        val newFile = File(oldFile.parent, "$name.${oldFile.extension}")
        if (!newFile.exists()) return null
        // Size, duration and validity carry over. Id, path and time come from the renamed file.
        val newItem = AudioItem(
            fileId(newFile), name, newFile.path, newFile.lastModified(), item.size, item.duration, item.valid
        )
        dao.restoreAudio(id)
        dao.insertAudios(newItem)
        return MediaMp3(
            newItem.mid,
            Uri.fromFile(newFile),
            newItem.size,
            newItem.dateModified,
            name,
            newItem.duration,
            newFile.path.startsWith(Environment.getExternalStorageDirectory().path)
        )
    }

    /**
     * Missing or non-numeric metadata reads as 0, which marks the item invalid. The same holds for
     * width and height below.
     */
    fun getDuration(retriever: MediaMetadataRetriever): Long {
        return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
    }

    fun getVideoWidth(retriever: MediaMetadataRetriever): Int {
        return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
    }

    fun getVideoHeight(retriever: MediaMetadataRetriever): Int {
        return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0
    }
}

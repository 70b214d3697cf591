/*
 * Coroutine body that refreshes only the given URIs within the current list. It starts from the
 * existing Video items and queries each URI. A matching item is replaced in place, and a new one
 * is inserted at the front. URIs with no content or no query result are removed from
 * LatestDataMgr. If anything changed, the display list is rebuilt on the main dispatcher and
 * `doneAction` runs.
 */
package com.synerix.android.screen.recorder.ui.main

import android.content.Context
import android.net.Uri
import com.synerix.android.recorder.base.LatestDataMgr
import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper
import com.synerix.android.screen.recorder.ui.model.VideoItemType
import fileutil.hasUriContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class VideoViewModelLoadPartialVideosClosure(
    private val viewModel: VideoViewModel,
    private val uris: List<Uri>,
    private val context: Context,
    private val doneAction: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Refreshes the hashes of the current items before they are copied and compared.
        viewModel.videoList.value?.forEach { it.updateIdHash() }
        val rawMediaList =
            viewModel.videoList.value?.filter { it.type == VideoItemType.Video }?.toMutableList() ?: mutableListOf()
        var updateData = false
        uris.forEach { uri ->
            if (!context.hasUriContent(uri)) {
                LatestDataMgr.removeFileUri(uri.toString())
                return@forEach
            }
            val callback = RepairCallback(context, viewModel)
            // The callback gives the query access to the model's size estimate and the repair
            // cache check.
            MediaOperateImpl.queryVideo(context, uri, callback)?.let {
                val wrapper = MediaVideoWrapper(
                    it,
                    VideoItemType.Video,
                    LatestDataMgr.latestUris.contains(uri.toString())
                )
                if (rawMediaList.isNotEmpty()) {
                    var change = false
                    // Example: with [A, B] and a URI matching B, B is replaced at index 1; a new
                    // URI C instead gives [C, A, B].
                    for ((index, item) in rawMediaList.withIndex()) {
                        if (item.video.uri == uri) {
                            rawMediaList[index] = wrapper
                            change = true
                            break
                        }
                    }
                    // add to first position
                    if (!change) {
                        rawMediaList.add(0, wrapper)
                    }
                } else {
                    rawMediaList.add(wrapper)
                }
                updateData = true
            } ?: run {
                // A URI whose query returns null is also dropped from LatestDataMgr.
                LatestDataMgr.removeFileUri(uri.toString())
                return@forEach
            }
        }
        if (updateData) {
            // If every URI was missing or unchanged, nothing is published and `doneAction` is
            // never called.
            withContext(Dispatchers.Main.immediate) {
                viewModel.partitionByTrash(rawMediaList)
                viewModel.buildDisplayList().let {
                    viewModel.videoList.value = it
                }
                viewModel.emptyState.value = viewModel.shouldShowEmpty(rawMediaList)
                doneAction()
            }
        }
    }
}

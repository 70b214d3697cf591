/*
 * Validates a name typed for renaming a video and, if it passes, starts the rename through
 * MediaOperateImpl with a RenameCallback. A toast rejects the name when it ends in .mp4 or matches
 * the base name of a listed video in the same storage folder.
 */
package com.synerix.android.screen.recorder.ui.main

import android.widget.Toast
import androidx.datastore.preferences.core.c_2
import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import com.synerix.android.recorder.storage.media.MediaType
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper

internal class VideosFragmentRenameVideoClosure(
    private val fragment: VideosFragment,
    private val wrapper: MediaVideoWrapper
) : (String) -> Unit {
    override fun invoke(newName: String) {
        // Either check can clear this flag, and the rename runs only while it stays true.
        var renameEnable = true

        val srcFolder = wrapper.data.internalStorage
        // Case is ignored, so "clip.MP4" is rejected as well as "clip.mp4".
        if (newName.endsWith(".mp4", true)) {
            Toast.makeText(fragment.requireContext(), "Invalid Video Name!", Toast.LENGTH_SHORT)
                .let { c_2.showToastSafely(it) }
            renameEnable = false
        } else {
            var allFiles = arrayListOf<String>()
            // If the adapter is absent or not a VideosAdapter, allFiles stays empty and no
            // duplicate check is made.
            val adp = fragment.binding?.recyclerView?.adapter
            if (adp is VideosFragment.VideosAdapter) {
                allFiles = arrayListOf<String>().apply {
                    // Only items in the same internalStorage are compared, so the same name in
                    // another folder is allowed. The renamed video is itself in this list, so
                    // keeping its current base name is reported as existing.
                    addAll(adp.currentList
                        .filter { srcFolder == it.data.internalStorage }
                        .map { it.baseName })
                }
            }
            if (allFiles.any { it == newName }) {
                renameEnable = false
                Toast.makeText(fragment.requireContext(), "Video Name Existed!", Toast.LENGTH_SHORT)
                    .let { c_2.showToastSafely(it) }
            }
        }

        if (renameEnable) {
            val callback = RenameCallback(wrapper, fragment, newName)
            MediaOperateImpl.rename(
                fragment.applicationContext,
                wrapper.data.uri, newName, MediaType.VIDEO, callback, wrapper.data.id
            )

        }
    }

}

package com.synerix.android.screen.recorder.ui.main

import android.widget.Toast
import androidx.datastore.preferences.core.e
import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import com.synerix.android.recorder.storage.media.MediaType
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper

internal class VideosFragmentRenameVideoClosure(
    private val fragment: VideosFragment,
    private val wrapper: MediaVideoWrapper
) : (String) -> Unit {
    override fun invoke(newName: String) {
        var renameEnable = true

        val srcFolder = wrapper.video.internalStorage
        if (newName.endsWith(".mp4", true)) {
            Toast.makeText(fragment.requireContext(), "Invalid Video Name!", Toast.LENGTH_SHORT)
                .e()
            renameEnable = false
        } else {
            var allFiles = arrayListOf<String>()
            val adp = fragment.binding?.recyclerView?.adapter
            if (adp is VideosFragment.VideosAdapter) {
                allFiles = arrayListOf<String>().apply {
                    addAll(adp.i.f
                        .filter { srcFolder == it.video.internalStorage }
                        .map { it.baseName })
                }
            }
            if (allFiles.any { it == newName }) {
                renameEnable = false
                Toast.makeText(fragment.requireContext(), "Video Name Existed!", Toast.LENGTH_SHORT)
                    .e()
            }
        }

        if (renameEnable) {
            val callback = RenameCallback(wrapper, fragment, newName)
            MediaOperateImpl.rename(
                fragment.appContext,
                wrapper.video.uri, newName, MediaType.VIDEO, callback, wrapper.video.id
            )

        }
    }

}

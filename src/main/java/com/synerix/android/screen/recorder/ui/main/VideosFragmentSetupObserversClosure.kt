/*
 * Handles a tap on a video's more button. A video whose repairState is non-zero skips the menu and
 * goes straight to moveVideosToTrash. Otherwise a popup built from video_edit_more is shown at the
 * tapped view, and VideoItemMenuListener handles its clicks. AppSettings.showEditMenu picks the
 * variant: when set, share is titled with the edit string, compress is hidden and the GIF and MP3
 * items get a trailing icon; when not set, share gets the share title and compress is shown.
 */
package com.synerix.android.screen.recorder.ui.main

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper
import settings.AppSettings
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

internal class VideosFragmentSetupObserversClosure(private val fragment: VideosFragment) :
    (Pair<View, MediaVideoWrapper>) -> Unit {
    override fun invoke(p0: Pair<View, MediaVideoWrapper>) {
        // Any non-zero repairState takes the trash path, and only 0 opens the menu.
        if (p0.second.data.repairState != 0) {
            val videos = ArrayList<MediaVideoWrapper>()
            videos.add(p0.second)
            fragment.moveVideosToTrash(videos)
            return
        }
        val anchor = p0.first
        val wrapper = p0.second
        val mContext = fragment.requireContext()
        val helper = PopupMenu(mContext, anchor)
        val inflater = helper.menuInflater
        val root: Menu = helper.menu
        inflater.inflate(R.menu.video_edit_more, root)
        if (AppSettings.showEditMenu) {
            val shareItem: MenuItem = root.findItem(R.id.menu_share)
            shareItem.title = fragment.resources.getString(R.string.edit)

            val compressItem: MenuItem = root.findItem(R.id.menu_compress)
            compressItem.setVisible(false)

            var gifItem: MenuItem = root.findItem(R.id.menu_gif)
            // Three spaces are appended so the icon can replace the last one while a gap stays
            // before it.
            val string = fragment.resources.getString(R.string.vidma_video_to_gif) + "   "
            val gifString = SpannableString(string)
            var proImage = ImageSpan(fragment.requireContext(), R.drawable.ic_menu_ad, 0)
            // For a title of length n, the padded string has length n+3 and the span covers index
            // n+2 to n+3, the final space.
            gifString.setSpan(
                proImage,
                string.length - 1,
                string.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            );
            gifItem.title = gifString


            var mp3Item: MenuItem = root.findItem(R.id.menu_mp3)
            val mp3Str = fragment.resources.getString(R.string.vidma_video_to_mp3) + "   "
            val mp3String = SpannableString(mp3Str)
            // The same ImageSpan object is attached to the MP3 title as to the GIF title.
            mp3String.setSpan(
                proImage,
                mp3Str.length - 1,
                mp3Str.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            );
            mp3Item.title = mp3String
        } else {
            val shareItem: MenuItem = root.findItem(R.id.menu_share)
            shareItem.title = fragment.resources.getString(R.string.share)

            val compressItem: MenuItem = root.findItem(R.id.menu_compress)
            compressItem.setVisible(true)

        }
        // The listener gets the anchor and wrapper so a chosen item acts on this video.
        helper.setOnMenuItemClickListener(VideoItemMenuListener(anchor, fragment, wrapper))
        helper.show()
    }
}

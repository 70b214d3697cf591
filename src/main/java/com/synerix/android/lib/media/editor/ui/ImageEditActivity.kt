/*
 * Shows a swipeable full-screen preview of images or GIFs, with share and delete actions. Images
 * come from a copy of SharedState.pendingItems, while the "gif" extra starts an empty list. Each
 * page change sets the toolbar title and marks the item viewed. Deleting goes through exportMedia,
 * which calls MediaOperateImpl.delete. If the system asks for write permission, the callback
 * stores pendingUri and launches the system prompt, and onActivityResult runs exportMedia again
 * before clearing it. A successful delete removes the item from the list and the pager, and the
 * activity finishes once the list is empty.
 */
package com.synerix.android.lib.media.editor.ui

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import databinding.ActivityImageEditBinding
import app.galnolia.GalnoLia
import app.media.ProcessingState
import callback.MediaOperateCallback
import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import com.synerix.android.lib.brush.widget.ToolbarClickListener
import com.synerix.android.lib.media.editor.model.SharedState
import com.synerix.android.recorder.base.LatestDataMgr
import com.synerix.android.recorder.base.ShareHelper
import com.synerix.android.recorder.base.hideSystemUi
import com.synerix.android.recorder.base.showSystemUi
import com.synerix.android.recorder.storage.media.MediaMp3
import com.synerix.android.recorder.storage.media.MediaType
import com.synerix.android.recorder.storage.media.MediaVideo
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import notch.NotchHelper
import analytics.EventTracker
import memory.MemoryMonitor
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class ImageEditActivity : EditorBaseActivity() {

    lateinit var binding: ActivityImageEditBinding

    private var pendingUri: Uri? = null

    /**
     * Built once, on first access. toMutableList makes a separate list, so removals here reach
     * SharedState only through the explicit remove in onFileUri.
     */
    private val uriModel by lazy {
        if (intent?.getBooleanExtra("gif", false) == true) {
            mutableListOf<Uri>()
        } else {
            SharedState.pendingItems?.toMutableList() ?: mutableListOf()
        }
    }
    /**
     * Null when the pager index is outside the list, for example after the list has emptied.
     */
    val currentUri: Uri?
        get() = uriModel.getOrNull(binding.imgVp.currentItem)

    val isGif by lazy {
        intent?.getBooleanExtra("gif", false) ?: false
    }

    /**
     * pendingUri is cleared only after the retry, so that exportMedia still deletes the URI the
     * permission was granted for. If the user declines, it is dropped and the next delete targets
     * the current page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_DELETE) {
            if (resultCode == Activity.RESULT_OK) {
                exportMedia()
            }
            pendingUri = null
        }
    }

    override fun onBackPressed() {
        if (isGif) {
            EventTracker.logEvent("r_6_0gif_preview_back")
        } else {
            EventTracker.logEvent("r_6_0image_player_back")
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImageEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.statusBarColor = resources.getColor(R.color.transparent)
        showSystemUi(this, window)
        setupNavigation(binding.toolBar, ToolbarClickListener(this, 1))
        binding.ivShare.setOnClickListener(ImageShareClickListener(this))
        binding.ivDelete.setOnClickListener(ConfirmDialogClickListener(this))
        binding.imgVp.adapter = PreviewAdapter()
        binding.imgVp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateTitle(position)
                if (isGif) {
                    LatestDataMgr.markViewed(uriModel[position].toString())
                } else {
                    LatestDataMgr.markViewed(uriModel[position].toString())
                }
            }
        })
        // A saved "curIndex" wins over the launching intent's "index" extra, which defaults to 0.
        val indexFromState =
            savedInstanceState?.getInt("curIndex") ?: intent.index
        updateTitle(indexFromState)
        if (isGif) {
            EventTracker.logEvent("r_6_0gif_preview_show")
        } else {
            EventTracker.logEvent("r_6_0image_player_show")
        }
        NotchHelper.getNotchProperty(
            this,
            NotchPropertyLogger()
        )
        setControlsVisible(true)
        // Posted to the pager's message queue, so the jump to the start page runs after onCreate
        // has returned and the adapter is attached.
        binding.imgVp.post(ViewPagerSetItemRunnable(this, indexFromState))
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolBar, ImageEditInsetsListener(this))
    }

    override fun onResume() {
        super.onResume()
        if (!isFinishing) {
        }
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        outState.putInt("curIndex", binding.imgVp.currentItem)
    }

    /**
     * Stores the current page so that a recreated activity reopens on the same item.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("curIndex", binding.imgVp.currentItem)
    }

    override fun onStart() {
        super.onStart()
        // The flag is true only between onStart and onStop.
        GalnoLia.flag.value = true
        if (!isFinishing) {
        }
    }

    override fun onStop() {
        super.onStop()
        GalnoLia.flag.value = false
    }

    /**
     * Passing true makes gEdit visible and shows the system UI, and passing false removes gEdit
     * from the layout and hides the system UI. Both branches first check the toolbar's visibility.
     */
    fun setControlsVisible(show: Boolean = true) {
        if (show) {
            if (binding.toolBar.visibility != View.VISIBLE) {
                binding.gEdit.visibility = View.VISIBLE
                showSystemUi(this, window)
            }
        } else {
            if (binding.toolBar.visibility == View.VISIBLE) {
                binding.gEdit.visibility = View.GONE
                hideSystemUi(this, window)
            }
        }
    }

    /**
     * Returns early when no page is current. A URI stored by a permission request takes priority
     * over the visible page, and the media type comes from the "gif" extra.
     */
    fun exportMedia() {
        val curUri = currentUri ?: return
        MediaOperateImpl.delete(
            this, pendingUri
                ?: curUri, type = if (isGif) MediaType.GIF else MediaType.IMAGE,
            callback = object : MediaOperateCallback {
                override fun onVideo(video: MediaVideo) {
                }

                // Removes the entry at the pager's current index. For example, with three items on
                // page 1 the middle one is removed and item 1 is reported removed, so the pager
                // shifts to the next item. RESULT_OK is set before any finish so that the caller
                // sees that something changed.
                override fun onFileUri(newUri: Uri) {
                    val curIndex = binding.imgVp.currentItem
                    val gUriRemove = uriModel.removeAt(curIndex)
                    if (isGif) {
                        EventTracker.logEvent("r_6_0gif_preview_delete")
                    } else {
                        EventTracker.logEvent("r_6_0image_player_delete")
                        // Only image mode keeps the shared list in step, because gif mode never
                        // copied from it.
                        SharedState.pendingItems?.remove(gUriRemove)
                    }
                    setResult(Activity.RESULT_OK)
                    if (uriModel.isEmpty()) {
                        finish()
                    } else {
                        binding.imgVp.adapter?.notifyItemRemoved(curIndex)
                    }
                }

                // Remembers the URI the system reported, so that the retry after the permission
                // dialog deletes that exact item.
                override fun requestWritePermission(intentSender: IntentSender?, newUri: Uri) {
                    pendingUri = newUri
                    startIntentSenderForResult(intentSender, REQUEST_CODE_DELETE, null, 0, 0, 0, null)
                }

                override fun onMp3(mp3: MediaMp3) {
                }
            })
    }

    /**
     * Falls back to an empty title when the index has no item.
     */
    fun updateTitle(index: Int) {
        binding.toolBar.title = uriModel.getOrNull(index)?.lastPathSegment ?: ""
    }

    /**
     * The adapter reads uriModel directly, so each removal must be followed by a notifyItemRemoved
     * call to keep the pager consistent.
     */
    inner class PreviewAdapter : RecyclerView.Adapter<PreviewAdapter.PhotoViewHolder>() {

        inner class PhotoViewHolder(val photoView: PhotoView) : RecyclerView.ViewHolder(photoView)

        override fun getItemCount(): Int = uriModel.size

        /**
         * Attaches a ToolbarToggleClickListener to every page, then has Glide load that page's URI
         * with request options supplied by MemoryMonitor.
         */
        override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
            holder.itemView.setOnClickListener(
                ToolbarToggleClickListener(
                    this@ImageEditActivity
                )
            )
            Glide.with(this@ImageEditActivity)
                .load(uriModel[position])
                .apply(MemoryMonitor.requestOptions())
                .into(holder.photoView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
            // Each page is a PhotoView that fills the pager. CENTER_INSIDE shows the whole image
            // without cropping.
            return PhotoViewHolder(PhotoView(parent.context, null).apply {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            })
        }
    }
    companion object {
        /**
         * Links startIntentSenderForResult in requestWritePermission to the check in
         * onActivityResult.
         */
        private const val REQUEST_CODE_DELETE = 169

        // Start position passed in the launching intent
        var Intent.index: Int
            get() = getIntExtra("index", 0)
            set(value) {
                putExtra("index", value)
            }
    }
}

/*
 * Lists recorded videos in a RecyclerView whose rows come from VideoViewModel.videoList: videos,
 * day headings, a banner ad or VIP entrance row, a trash heading, trashed videos and an end
 * spacer. Trashing stamps each wrapper with a delete time, moves it from normalVideos to
 * trashedVideos and rebuilds the display list, which the adapter diffs. An undo bar on
 * MainActivity then shows for three seconds. The fragment also drives the audio-source button,
 * asking for RECORD_AUDIO when it is missing, and a progress bar of free storage. LiveData from
 * MainViewModel, ActionChannels and FloatManager feeds back into updateSelection, updateAudioIcon
 * and the other closures; binding exists only between onCreateView and onDestroyView, so every
 * view access goes through it nullably.
 */
package com.synerix.android.screen.recorder.ui.main

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.synerix.android.lib.media.editor.MediaEditor
import com.synerix.android.lib.media.editor.widget.AdClickListener
import com.synerix.android.lib.recorder.repair.RepairTool
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.ui.controller.floating.contract.BrushWindow.NormalBrushWin
import com.synerix.android.lib.recorder.ui.controller.hasRecordAudioPermission
import com.synerix.android.lib.recorder.ui.grant.PermissionSettingActivity
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.BugHunterHelper
import com.synerix.android.recorder.base.BugHunterWrapper
import com.synerix.android.recorder.base.LatestDataMgr
import com.synerix.android.recorder.base.RRemoteConfigUtil
import com.synerix.android.recorder.base.ad.BannerAdAgent
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.app.CAMERA_PAUSE_RESUME_EVENT
import com.synerix.android.recorder.base.app.SimpleAudioSource
import com.synerix.android.recorder.log.L
import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import com.synerix.android.recorder.storage.media.MediaType
import com.synerix.android.recorder.storage.media.MediaVideo
import com.synerix.android.recorder.base.BaseFragment
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper
import com.synerix.android.screen.recorder.ui.model.VideoItemType
import com.synerix.android.screen.recorder.ui.settings.SettingsPref
import com.synerix.android.screen.recorder.ui.view.ScaleImageView
import com.synerix.android.lib.recorder.util.dp2px
import event.EventObserver
import event.EventWrapper2
import app.storage.FileUtils2
import app.binding2.SingleTextBaseBinding as MediaItemTitleBinding
import app.binding2.TextViewBindingBase as TextViewBinding
import app.binding2.VideoItemBinding
import app.binding2.VideoListBinding
import app.binding2.VideoSelectItemBindingBase as VideoSelectItemBinding
import java.io.File
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import settings.AppSettings
import appstate.AppState
import edit.MediaEditBean
import events.ActionChannels
import events.VideoActionEvent
import analytics.EventTracker
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class VideosFragment : BaseFragment() {
    /**
     * TAG is prefixed with "MAIN_" so these log lines can be filtered apart from other fragments;
     * it is also used by the initializeVipAds extension below.
     */
    companion object {
        @JvmField
        val TAG = "MAIN_" + VideosFragment::class.java.simpleName

        /**
         * Tints the audio button white when selected and with the "head off" colour otherwise, and
         * mirrors the flag in isSelected so selector drawables agree; a null view (binding already
         * gone) is ignored.
         */
        fun updateAudioButtonState(view: ScaleImageView?, selected: Boolean) {
            if (view != null) {
                view.imageTintList = if (selected) {
                    ColorStateList.valueOf(view.resources.getColor(R.color.white))
                } else {
                    ColorStateList.valueOf(view.resources.getColor(R.color.vidma_video_head_off))
                }
                view.isSelected = selected
            }
        }
    }

    /**
     * Work to run once the system delete request (request code 109) returns RESULT_OK; it is
     * cleared whatever the result.
     */
    var pendingAction: (() -> Unit)? = null

    var binding: VideoListBinding? = null


    var isVipAdMode = false
    /**
     * Scoped to this fragment, so each fragment instance gets its own VideoViewModel, while
     * mainViewModel below is shared through the activity.
     */
    val videoViewModel: VideoViewModel by lazy {
        ViewModelProvider(this)[VideoViewModel::class.java]
    }

    val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity())[MainViewModel::class.java]
    }

    /**
     * Resolved on first use inside onBindViewHolder; a null result means no external media
     * directory, and then rows get no phone or SD-card icon.
     */
    private val sdcardDirectory: File? by lazy {
        FileUtils2.getExternalMediaDir(requireContext())
    }


    /**
     * Steps the stored source through a fixed cycle: MIC to INTERNAL, INTERNAL to
     * MIC_AND_INTERNAL, MIC_AND_INTERNAL to MUTE, and any other value, MUTE included, back to MIC.
     * For example, a stored INTERNAL becomes MIC_AND_INTERNAL, with the in-and-ex icon and its
     * toast text.
     */
    fun toggleAudioSource() {
        val (source, icon, message) = when (SettingsPref.getAudioSource()) {
            SimpleAudioSource.MIC -> Triple(
                SimpleAudioSource.INTERNAL,
                R.drawable.ic_settings_internal_on,
                R.string.vidma_internal_recording,
            )

            SimpleAudioSource.INTERNAL -> Triple(
                SimpleAudioSource.MIC_AND_INTERNAL,
                R.drawable.ic_settings_inandex_on,
                R.string.vidma_internal_mic_recording
            )

            SimpleAudioSource.MIC_AND_INTERNAL -> Triple(
                SimpleAudioSource.MUTE,
                R.drawable.ic_settings_mic_on,
                R.string.vidma_mute
            )

            else -> Triple(
                SimpleAudioSource.MIC,
                R.drawable.ic_settings_mic_on,
                R.string.vidma_mic_recording
            )
        }
        SettingsPref.setAudioSource(source)
        binding?.moreImage?.setImageResource(icon)
        // Cancelling the previous toast keeps rapid taps from queueing several long toasts; only
        // the newest message is shown.
        toast?.cancel()
        toast = Toast.makeText(requireContext(), message, Toast.LENGTH_LONG)
        toast?.let { androidx.datastore.preferences.core.c_2.showToastSafely(it) }
    }


    /**
     * Collects the adapter rows whose remove flag is set and hands a copy to the view model; with
     * no adapter it returns at once. Most observers pass false; only the latest-data observer
     * passes true, which also refreshes the storage bar.
     */
    fun updateSelection(once: Boolean) {
        val selected = (binding?.recyclerView?.adapter as? VideosAdapter)
            ?.currentList?.filter { it.remove } ?: return

        videoViewModel.deleteItems(ArrayList(selected))

        if (once) {
            updateSDCardProgress()
        }
    }

    private var toast: Toast? = null


    /**
     * Moves videos to the trash in one pass and lets the user undo it. pendingItems is replaced by
     * exactly this batch, so the undo link restores only these items. Each item's delete timestamp
     * makes getItemViewType draw it as a trashed row. An empty list moves nothing, but the tips
     * bar still appears with a count of 0.
     */
    fun moveVideosToTrash(videos: ArrayList<MediaVideoWrapper>) {
        EventTracker.logEvent("r_5_1_1home_video_delete_del") {
            it.putString("count", videos.size.toString())
        }

        val viewModel = videoViewModel
        val ctx = requireContext()
        if (videos.size > 0) {
            viewModel.videoList.value?.forEach {
                it.updateIdHash()
            }
            // pendingItems is cleared before adding, so an undo never brings back videos from an
            // earlier trash batch.
            viewModel.pendingItems.clear()
            viewModel.pendingItems.addAll(videos)

            for (item in videos) {
                LatestDataMgr.delete(item.data.uri.toString())
                // A non-zero deleteTimestamp is what getItemViewType checks to pick view type 4
                // instead of 0.
                item.data.deleteTimestamp = System.currentTimeMillis()
                item.isNew = false
            }
            MediaOperateImpl.deleteVideosTemporarily(ctx, viewModel.getMediaUris(videos))

            // Rebuilds normalVideos without the trashed items; the filter relies on
            // MediaVideoWrapper equality.
            if (viewModel.normalVideos.isNotEmpty()) {
                val newVideos = viewModel.normalVideos.filter { it !in videos }
                viewModel.normalVideos.clear()
                viewModel.normalVideos.addAll(newVideos)
            }
            viewModel.trashedVideos.addAll(videos)
            // Assigning videoList triggers the observer in onViewCreated, which submits the
            // rebuilt list to the adapter.
            viewModel.videoList.value = viewModel.buildDisplayList()
        }

        // With no normal videos left, selection is refreshed 200 ms later through the list view's
        // queue; nothing is posted if the view is already gone.
        if (videoViewModel.normalVideos.isEmpty()) {
            binding?.recyclerView?.postDelayed({
                updateSelection(false)
            }, 200)
        }

        // show trash tips bar
        trashJob?.cancel(null)
        // The earlier hide job is cancelled first, so a timer from a previous trash action cannot
        // hide this new bar before its three seconds are up.
        val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.anim_bottom_in)
        val act = (activity as MainActivity)
        act.trashTipsLayout.startAnimation(animation)
        act.trashTipsLayout.visibility = View.VISIBLE
        act.mainBinding.titleText.text =
            context?.getString(R.string.vidma_delete_tips, videos.size.toString()) ?: ""

        act.trashTipsLayout.setOnClickListener {
            hideTrashTips()
        }

        // The subtitle acts as the undo link: it hides the bar, restores the pending batch and
        // rebuilds the list so the items return to the normal section.
        act.mainBinding.subtitleText.setOnClickListener {
            binding?.recyclerView?.adapter?.notifyDataSetChanged()
            act.trashTipsLayout.visibility = View.GONE
            viewModel.restoreItems(ctx, ArrayList(viewModel.pendingItems))
            viewModel.videoList.value = viewModel.buildDisplayList()
        }

        // hides the tips bar again unless the job is cancelled first
        trashJob = lifecycleScope.launch {
            delay(3000)
            act.trashTipsLayout.visibility = View.GONE
        }
    }

    /**
     * Splits the list into its first video and the rest; for three items, video is list[0] and
     * rest is a two-item subList view of the same list.
     */
    fun doPerformBatchDelete(list: List<MediaVideoWrapper>) {
        if (list.isNotEmpty()) {
            val video = list[0]
            val rest = if (list.size > 1) list.subList(1, list.size) else emptyList()
            // deletes one video at a time, continuing with the rest afterwards
            val callback: (Boolean) -> Unit = { success ->
                if (success) {
                    videoViewModel.trashedVideos.remove(video)
                }
                if (rest.isEmpty()) {
                    videoViewModel.videoList.value = videoViewModel.buildDisplayList()
                } else {
                    doPerformBatchDelete(rest)
                }
            }
            MediaOperateImpl.delete(applicationContext, video.data.uri, MediaType.VIDEO, VideosFragmentDoPerformBatchDeleteCallbackClosure(video, this, list, rest), video.data.id)
        }
    }

    /**
     * Does something only while the bar is showing; it also cancels and drops the pending
     * auto-hide job, so a later moveVideosToTrash starts with no old timer.
     */
    fun hideTrashTips() {
        val act = activity as MainActivity
        if (act.trashTipsLayout.visibility != View.GONE) {
            act.trashTipsLayout.visibility = View.GONE
            trashJob?.cancel(null)
            trashJob = null
        }
    }

    var isBusy = false

    /**
     * Keeps LatestDataMgr in step with the rename: the old URI is swapped for the new one only if
     * it was listed there. Without a fresh MediaVideo, the wrapper's name becomes name plus ".mp4"
     * and its URI is replaced in place.
     */
    fun onVideoRenamed(wrapper: MediaVideoWrapper, name: String, uri: Uri, newVideo: MediaVideo?) {
        isBusy = true
        val oldUri = wrapper.data.uri.toString()
        if (LatestDataMgr.latestVideos.contains(oldUri)) {
            LatestDataMgr.delete(oldUri)
            LatestDataMgr.addLatestUri(uri.toString())
        }
        if (newVideo != null) {
            wrapper.data = newVideo
        } else {
            wrapper.data.name = "$name.mp4"
            wrapper.data.uri = uri
        }
        isBusy = false
        EventTracker.logEvent("r_5_1_4home_video_rename_succ")
        val adapter = binding?.recyclerView?.adapter as? VideosAdapter
        if (adapter != null) {
            // If the wrapper is still in the adapter's list, only that row is redrawn; otherwise
            // the whole video list is reloaded from storage.
            val index = adapter.currentList.indexOf(wrapper)
            if (index != -1) {
                adapter.notifyItemChanged(index)
                return
            }
        }
        videoViewModel.loadAllVideos(applicationContext)
    }


    /**
     * Request code 109 is the system delete confirmation. On success the stored action runs; on
     * cancel it is dropped and selection is refreshed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // result of the system delete request
        if (requestCode == 109) {
            if (resultCode == Activity.RESULT_OK) {
                // The field is cleared before invoking, so an action that sets a new pendingAction
                // is not wiped out straight afterwards.
                val action = pendingAction
                pendingAction = null
                action?.invoke()
            } else {
                pendingAction = null
                updateSelection(false)
            }
        }
    }


    var trashJob: Job? = null

    /**
     * lateinit and set first thing in onCreate; any use before that point throws
     * UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applicationContext = requireContext().applicationContext
        videoViewModel.loadAllVideos(applicationContext)

        // A fresh channel is created per fragment and observed with the activity as owner. Each
        // non-null event reloads the videos, then resets the value to null; that reset calls the
        // observer again, and the null check makes it a no-op. onDestroy sets the channel back to
        // null.
        ActionChannels.videoChannel = MutableLiveData<VideoActionEvent>().apply {
            observe(requireActivity(), Observer { operations ->
                if (operations != null) {
                    videoViewModel.loadAllVideos(applicationContext)
                    value = null
                }
            })
        }

        // Any change in the latest-videos data refreshes selection, including the storage bar,
        // since this is the one caller passing true.
        LatestDataMgr.latestData.observe(this, Observer {
            updateSelection(true)
        })

        AppState.appForeground.observe(this, Observer {
            binding?.recyclerView?.adapter?.notifyDataSetChanged()
        })
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = VideoListBinding.inflate(inflater, container, false).also {
            this.binding = it
        }
        binding.viewModel = videoViewModel
        // The activity, not viewLifecycleOwner, is the lifecycle owner for data binding here.
        binding.lifecycleOwner = activity
        return binding.root
    }

    /**
     * Drops the shared channel reference created in onCreate, so ActionChannels no longer hands
     * out this fragment's LiveData.
     */
    override fun onDestroy() {
        ActionChannels.videoChannel = null
        super.onDestroy()
    }

    /**
     * The tips auto-hide job is cancelled and binding released here, so post-view callbacks see a
     * null binding and skip their work.
     */
    override fun onDestroyView() {
        videoViewModel.run {
        }
        trashJob?.cancel(null)
        trashJob = null
        binding = null
        super.onDestroyView()
    }


    /**
     * Any running animator is cancelled and dropped when the fragment pauses.
     */
    override fun onPause() {
        super.onPause()
        companionAnimator?.cancel()
        companionAnimator = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val context = requireContext()
        // On API 23 only, requestAudioPermission closes the floating windows and sends a PAUSE
        // camera event before the dialog; this restores them and sends RESUME. The brush window is
        // reactivated only if the camera reports it has resumed.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            FloatManager.showFloatWindow(context, false)
            ActionChannels.cameraPauseResume.value = Pair(CAMERA_PAUSE_RESUME_EVENT.RESUME, true)
            if (ActionChannels.cameraPauseResumed.value == true) {
                NormalBrushWin.activate()
            }
        }
        // Only request code 1000, used by requestAudioPermission, goes on to the audio handling;
        // the API 23 restore above runs for every request.
        if (requestCode != 1000) {
            return
        }
        if (requireActivity().hasRecordAudioPermission()) {
            if (AppLogger.isLoggable(3)) {
                val msg = "SettingsFragment.requestToRecordAudio -> granted, ${activity?.hasRecordAudioPermission()} "
                Log.d(TAG, msg)
                if (AppLogger.debugEnabled) {
                    L.d(TAG, msg)
                }
            }
            // From Android Q the grant goes straight on to toggling the source; below Q it only
            // turns on the record-audio preference.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                toggleAudioSource()
            } else {
                AppPrefs.setRecordAudio(true)
            }
        } else {
            if (AppLogger.isLoggable(3)) {
                Log.d(TAG, "SettingsFragment.onRequestRecordAudioDenied: ")
                if (AppLogger.debugEnabled) {
                    L.d(TAG, "SettingsFragment.onRequestRecordAudioDenied: ")
                }
            }
            // shouldShowRequestPermissionRationale returns false when the user has chosen not to
            // be asked again (and before any request), so the app opens its own permission
            // settings screen instead.
            activity?.takeIf { context ->
                !ActivityCompat.shouldShowRequestPermissionRationale(
                    context,
                    Manifest.permission.RECORD_AUDIO
                )
            }?.let {
                Intent(it, PermissionSettingActivity::class.java).apply {
                    putExtra("permission", 2)
                }.let(it::startActivity)
            }
            // Runs on every denial, whether or not the settings screen was opened.
            AppPrefs.setRecordAudio(false)
        }
    }

    /**
     * Selection is refreshed 50 ms after resuming through the progress bar's message queue; with
     * no binding, nothing is posted.
     */
    override fun onResume() {
        super.onResume()
        binding?.uploadProgress?.postDelayed({ updateSelection(false) }, 50)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is created per view and shares this fragment's VideoViewModel.
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = VideosAdapter(videoViewModel)
        }

        updateAudioIcon()
        // Without RECORD_AUDIO the tap asks for it first; onRequestPermissionsResult then toggles
        // the source on Android Q and later.
        binding?.moreImage?.setOnClickListener {
            if (requireActivity().hasRecordAudioPermission()) {
                toggleAudioSource()
            } else {
                requestAudioPermission()
            }
        }

        // All observers here use viewLifecycleOwner, so they detach in onDestroyView and are added
        // again if the view is recreated.
        videoViewModel.clickEvent.observe(viewLifecycleOwner, EventObserver {
            VideosFragmentSetupObserversClosure(this).invoke(it)
            updateSelection(false)
        })

        // submitList lets ListAdapter diff the new list against the old one with
        // MediaVideoWrapper.diffCallback instead of rebinding every row.
        videoViewModel.videoList.observe(viewLifecycleOwner, Observer {
            (binding?.recyclerView?.adapter as? VideosAdapter)?.submitList(it)
        })

        // main view model event
        mainViewModel.editModeEvent.observe(viewLifecycleOwner, Observer {
            VideosFragmentSetupObserversClosure3(this).invoke(it)
            updateSelection(false)
        })

        mainViewModel.booleanEvent.observe(viewLifecycleOwner, Observer {
            VideosFragmentSetupObserversClosure4(this).invoke(it)
        })

        mainViewModel.exportProject.observe(viewLifecycleOwner, Observer {
            binding?.recyclerView?.adapter?.notifyDataSetChanged()
        })

        mainViewModel.editMode.observe(viewLifecycleOwner, Observer {
            VideosFragmentSetupObservers5(this).invoke(it)
            updateSelection(false)
        })

        mainViewModel.dismissEvent.observe(viewLifecycleOwner, EventObserver {
            updateSelection(false)
        })

        ActionChannels.floatEvents.observe(viewLifecycleOwner, Observer {
            updateAudioIcon()
        })

        // The icon is refreshed before the closure runs, so the closure sees the current
        // audio-source state on the button.
        FloatManager.floatState.observe(viewLifecycleOwner, Observer {
            updateAudioIcon()
            VideosFragmentSetupObserversClosure8(this).invoke(it)
        })

        ActionChannels.cameraState.observe(viewLifecycleOwner, Observer {
            VideosFragmentSetupObserversClosure7(this).invoke(it)
        })

        ActionChannels.brushShowing.observe(viewLifecycleOwner, Observer {
            VideosFragmentSetupObserversClosure10(this).invoke(it)
        })

        ActionChannels.editModeEvents.observe(viewLifecycleOwner, EventObserver {
            updateSelection(false)
        })

        ActionChannels.cameraPauseResumed.observe(viewLifecycleOwner, Observer {
            updateAudioIcon()
        })

        ActionChannels.sdcardEvents.observe(viewLifecycleOwner, EventObserver {
            updateSDCardProgress()
        })
    }

    /**
     * Uses request code 1000, which onRequestPermissionsResult checks before handling the audio
     * result.
     */
    fun requestAudioPermission() {
        val perms = arrayOf(Manifest.permission.RECORD_AUDIO)

        val context = requireContext()
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            FloatManager.closeAllWindows()
            ActionChannels.cameraPauseResume.value = Pair(CAMERA_PAUSE_RESUME_EVENT.PAUSE, true)
        }
        requestPermissions(perms, 1000)
    }

    /**
     * Sends an edit event for the item's URI through ActionChannels.editChannel; observers of that
     * channel receive it.
     */
    fun openEditor(wrapper: MediaVideoWrapper, mediaType: String) {
        val intent = Intent()
        intent.putExtra("edit_media_uri", wrapper.data.uri)
        intent.putExtra("edit_media_type", mediaType)
        intent.putExtra("key_channel_from", "home_more_menu")
        ActionChannels.editChannel.value =
            ActionChannels.createEvent(requireContext(), MediaEditBean(wrapper.data.uri))
    }

    /**
     * Prepares the editor for the item's URI, then clears its "new" mark. updateItem redraws only
     * that row, and the URI is removed from LatestDataMgr.
     */
    fun editVideo(wrapper: MediaVideoWrapper) {
        EventTracker.logEvent("r_5_1_2home_video_edit_tap")
        val args = MediaEditBean(wrapper.data.uri)
        MediaEditor.getEditor().prepare(requireActivity(), args)
        isBusy = true
        if (wrapper.isNew) {
            wrapper.isNew = false
            (binding?.recyclerView?.adapter as? VideosAdapter)?.updateItem(wrapper)
        }
        LatestDataMgr.delete(wrapper.data.uri.toString())
        isBusy = false
    }

    /**
     * MIC, MIC_AND_INTERNAL and INTERNAL each have their own icon, and every other source shows
     * the mute icon. The tint follows the stored record-audio flag, not the source.
     */
    fun updateAudioIcon() {
        val source = SettingsPref.getAudioSource()
        binding?.moreImage?.setImageResource(
            when (source) {
                SimpleAudioSource.MIC -> R.drawable.ic_settings_mic_on
                SimpleAudioSource.MIC_AND_INTERNAL -> R.drawable.ic_settings_inandex_on
                SimpleAudioSource.INTERNAL -> R.drawable.ic_settings_internal_on
                else -> R.drawable.ic_settings_mute_on
            }
        )
        updateAudioButtonState(binding?.moreImage, AppPrefs.getRecordAudio())
    }

    /**
     * Computes memory off the main thread, then writes the bar on the main thread. A non-positive
     * total returns early, which also avoids dividing by zero.
     */
    fun updateSDCardProgress() {
        lifecycleScope.launch(Dispatchers.Default) {
            val (used, total) = videoViewModel.calculateMemory(applicationContext)
            if (total <= 0.0f) {
                return@launch
            }
            // share of the storage that is still free, in percent
            val progress = max(100 - (100.0f * used / total).roundToInt(), 0)
            // Main.immediate runs at once if the coroutine is already on the main thread; binding
            // is re-read there, so a destroyed view is skipped.
            withContext(Dispatchers.Main.immediate) {
                (binding?.uploadProgress as? ProgressBar)?.progress = progress
            }
        }
    }

    /**
     * Holds rows that are plain containers: the end spacer and the banner or VIP ad layouts.
     */
    inner class ContainerHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Row for the trash heading; its text view carries the delete-all listener.
     */
    inner class VideoTrashTitleHolder(binding: TextViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.textView.setOnClickListener {
                VideoTrashDeleteAllClickListener(this@VideosFragment).onClick(it)
            }
        }
    }

    inner class MediaTitleHolder(val binding: MediaItemTitleBinding) :
        RecyclerView.ViewHolder(binding.root)


    inner class TrashItemHolder(val binding: VideoItemBinding, val viewModel: VideoViewModel) :
        RecyclerView.ViewHolder(binding.root)

    inner class VideoItemHolder(
        val binding: VideoSelectItemBinding,
        val viewModel: VideoViewModel,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Shows the bug-report dialog only when the remote flag "showPop" is on, the app's
         * foreground value is exactly false (null does not count) and sharing is not allowed. The
         * dialog gets the repair cache file built for the item's URI.
         */
        fun showBugHunterPop(item: MediaVideoWrapper) {
            if (RRemoteConfigUtil.getBoolean("showPop")) {
                val appState = AppState
                if (appState.appForeground.value == false && !AppSettings.isSharingAllowed) {
                    val uri = item.data.uri
                    val file = File(RepairTool.getCacheFilePath(applicationContext, uri))
                    BugHunterHelper.showBugHunterDialog(
                        requireContext(), BugHunterWrapper(file, uri, "home", false)
                    )
                }
            }
        }
    }

    var companionAnimator: ObjectAnimator? = null

    /**
     * Maps each MediaVideoWrapper to one of seven view types; the numbers in getItemViewType must
     * match the branches in onCreateViewHolder.
     */
    inner class VideosAdapter(val videoViewModel: VideoViewModel) :
        ListAdapter<MediaVideoWrapper, RecyclerView.ViewHolder>(MediaVideoWrapper.diffCallback) {

        /**
         * Builds a hidden, full-width, wrap-height vertical container for ad rows;
         * initializeVipAds makes it visible once its content is inflated.
         */
        fun createTrashLayout(): LinearLayout {
            return LinearLayout(requireActivity()).apply {
                orientation = LinearLayout.VERTICAL
                visibility = View.GONE
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
        }

        // 0 video, 1 banner ad, 2 day title, 3 trash title, 4 trashed video, 5 end space, 6 vip entrance
        override fun getItemViewType(position: Int): Int {
            // The when covers every VideoItemType with no else, so adding a new type forces a case
            // here.
            return when (currentList[position].type) {
                VideoItemType.Video -> {
                    if (currentList[position].data.deleteTimestamp > 0L) 4 else 0
                }

                VideoItemType.Ad -> {
                    var viewType = 1
                    if (!AppSettings.isSharingAllowed) {
                        // A VIP entrance replaces the banner only when sharing is not allowed, the
                        // remote switch is on and at most two recordings are counted. With the
                        // default of 0 it shows; with record_times 3 it falls back to the banner
                        // (type 1).
                        val recordTimes = AppPrefs.appPrefs.getInt("record_times", 0)
                        if (RRemoteConfigUtil.isVipEntranceEnabled(requireContext()) && recordTimes <= 2) {
                            viewType = 6
                        }
                    }
                    viewType
                }

                VideoItemType.DayTag -> 2
                VideoItemType.TrashTitleTag -> 3
                VideoItemType.EndSpace -> 5
            }
        }

        /**
         * Copies isNew onto the list element found by equality, which may be a different instance
         * from the argument, then redraws just that position; an item not in the list is ignored.
         */
        fun updateItem(wrapper: MediaVideoWrapper) {
            val pos = this.currentList.indexOf(wrapper)
            if (pos >= 0) {
                currentList[pos].isNew = wrapper.isNew
                notifyItemChanged(pos)
            }
        }

        /**
         * View type 1 has no branch of its own and reaches the else, which loads a banner into a
         * fresh container.
         */
        @SuppressLint("InflateParams")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                0 -> VideoItemHolder(
                    VideoSelectItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    videoViewModel
                )

                2 -> MediaTitleHolder(
                    MediaItemTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )

                3 -> VideoTrashTitleHolder(
                    TextViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )

                4 -> TrashItemHolder(
                    VideoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    videoViewModel
                )

                // End spacer: an empty Space 80 dp tall, so the last rows can scroll clear of the
                // bottom edge.
                5 -> {
                    ContainerHolder(Space(context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            dp2px(80.0f)
                        )
                    })
                }

                6 -> {
                    val container = createTrashLayout()
                    // isVipAdMode records which kind of ad row was created last; MediaTitleHolder
                    // reads it to adjust heading padding.
                    isVipAdMode = true
                    initializeVipAds(container)
                    ContainerHolder(container)
                }

                else -> {
                    val container = createTrashLayout()
                    isVipAdMode = false
                    BannerAdAgent(
                        requireActivity(),
                        MainAdLoadCallback(this@VideosFragment, this, container)
                    ).loadBanners()
                    ContainerHolder(container)
                }
            }
        }

        /**
         * Each holder type is bound by its own branch; ContainerHolder rows have no branch,
         * because their content is set up once in onCreateViewHolder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is VideoItemHolder -> {
                    val item = getItem(position)
                    val itemBinding = holder.binding
                    // Both variables are set by generated binding ids, and executePendingBindings
                    // applies them now rather than on the next frame, so the listeners and paint
                    // flags set below act on fresh views.
                    itemBinding.setVariable(17, holder.viewModel)
                    itemBinding.setVariable(14, item)
                    itemBinding.executePendingBindings()

                    val sdDir = sdcardDirectory
                    val durationText = itemBinding.durationText
                    if (sdDir != null) {
                        durationText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            if (item.data.internalStorage) R.drawable.ic_main_phone else R.drawable.ic_main_sdcard,
                            0, 0, 0
                        )
                    }

                    val playIcon = itemBinding.playIcon
                    itemBinding.coverImage.setOnClickListener {
                        videoViewModel.clickEvent.value = EventWrapper2(Pair(it, item))
                    }
                    playIcon.setOnClickListener {
                        editVideo(item)
                    }
                    if (AppSettings.isSharingAllowed) {
                        playIcon.setImageResource(R.drawable.ic_settings_share)
                        playIcon.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.themeColor))
                    } else {
                        playIcon.setImageResource(R.drawable.ic_edit)
                    }

                    itemBinding.titleText.setOnClickListener {
                        openEditor(item, MediaType.VIDEO.name)
                    }

                    // Paint flags are set in both branches because holders are recycled; without
                    // the reset, a strike-through from a compressed video would stay on a later
                    // row.
                    if (item.data.compressSize > 0L) {
                        durationText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                        itemBinding.sizeText.setOnClickListener {
                            openEditor(item, MediaType.VIDEO.name)
                        }
                    } else {
                        durationText.paint.flags = Paint.ANTI_ALIAS_FLAG
                    }

                    itemBinding.root.setOnClickListener {
                        holder.showBugHunterPop(item)
                        VideoItemOpenClickListener(holder, this@VideosFragment).onClick(it)
                    }
                    // Returning true consumes the long press, so the ordinary click listener does
                    // not also fire.
                    itemBinding.root.setOnLongClickListener {
                        VideoItemLongClickListener(holder, this@VideosFragment).onLongClick(it)
                        updateSelection(false)
                        true
                    }
                }

                is MediaTitleHolder -> {
                    val item = getItem(position)
                    // The heading that gets special padding is at position 0 when exactly one item
                    // is selected, otherwise at position 3. In VIP mode it loses its bottom
                    // padding at position 0, or its top padding elsewhere; all other headings get
                    // 12 dp top and bottom and 20 dp on the sides.
                    val titleIndex = if (this@VideosFragment.videoViewModel.getSelectedCount() == 1) 0 else 3
                    val titleText = holder.binding.titleText
                    if (position == titleIndex && isVipAdMode) {
                        if (position == 0) {
                            titleText.setPadding(dp2px(20.0f), dp2px(12.0f), dp2px(20.0f), 0)
                        } else {
                            titleText.setPadding(dp2px(20.0f), 0, dp2px(20.0f), dp2px(12.0f))
                        }
                    } else {
                        titleText.setPadding(dp2px(20.0f), dp2px(12.0f), dp2px(20.0f), dp2px(12.0f))
                    }
                    titleText.text = this@VideosFragment.videoViewModel.dateFormat.format(
                        item.data.added
                    )
                }

                is TrashItemHolder -> {
                    // Trashed rows bind the same two variables as normal rows; the primary image
                    // recovers the item and the secondary image deletes it.
                    val item = getItem(position)
                    holder.binding.setVariable(17, holder.viewModel)
                    holder.binding.setVariable(14, item)
                    holder.binding.executePendingBindings()
                    holder.binding.primaryImage.setOnClickListener(
                        VideoTrashRecoverClickListener(holder, this@VideosFragment, item)
                    )
                    holder.binding.secondaryImage.setOnClickListener(
                        VideoTrashDeleteClickListener(this@VideosFragment, item)
                    )
                }
            }
        }
    }
}

/**
 * Builds the VIP entrance row inside the container made by createTrashLayout. The image layout is
 * inflated only when the container is empty, then the VIP binding is attached inside its
 * cvAdContainer. Finally the ad click listener is set and the container is shown.
 */
fun VideosFragment.initializeVipAds(container: LinearLayout) {
    if (AppLogger.isLoggable(4)) {
        Log.i(VideosFragment.TAG, "method->initializeVipAds videoRecordTimes")
        if (AppLogger.debugEnabled) {
            L.info(VideosFragment.TAG, "method->initializeVipAds videoRecordTimes")
        }
    }
    if (container.childCount == 0) {
        layoutInflater.inflate(R.layout.layout_ad_item_image, container)
    }
    val adContainer = container.findViewById<ViewGroup>(R.id.cvAdContainer)
    DataBindingUtil.inflate<ViewDataBinding>(
        layoutInflater,
        R.layout.layout_ad_vip_entrance_item,
        adContainer,
        true
    )
    adContainer.setOnClickListener(AdClickListener(this@initializeVipAds, 2))
    container.isVisible = true
}

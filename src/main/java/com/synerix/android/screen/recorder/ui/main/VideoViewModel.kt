/*
 * Holds the state behind a screen that lists screen recordings, split into normal and trashed
 * videos. loadAllVideos queries two recording folders on an IO coroutine, wraps and sorts the
 * results, prunes stale "latest" entries, and passes the sorted list to a main-thread closure.
 * separateVideos fills normalVideos and trashedVideos, and buildDisplayList flattens them into
 * adapter rows: day headers, an optional ad row, a trash section and a trailing spacer.
 * deleteItems and restoreItems change those two lists, then rebuild and publish videoList. Toolbar
 * handlers toggle the floating window or brush, or emit share, compress and storage events through
 * ActionChannels and EventTracker.
 */
package com.synerix.android.screen.recorder.ui.main

import analytics.EventTracker
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.view.View
import androidx.core.net.toUri
import androidx.databinding.ObservableArrayMap
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import appcontext.ApplicationProvider
import events.ActionChannels
import appstate.AppState
import com.synerix.android.lib.brush.BrushCanvasManager
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.ui.controller.floating.RecordFwState
import com.synerix.android.lib.recorder.ui.controller.floating.contract.FloatWin
import com.synerix.android.lib.recorder.ui.controller.recordPermissionResult
import com.synerix.android.lib.recorder.util.requestRecordPermission
import com.synerix.android.recorder.base.MediaDirectories
import com.synerix.android.recorder.base.LatestDataMgr
import com.synerix.android.recorder.base.VIEWSTATE
import com.synerix.android.recorder.base.app.SwitchType
import com.synerix.android.recorder.base.config.VideoQualityMode
import app.storage.FileUtils2
import com.synerix.android.lib.recorder.util.permissionInspect
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import com.synerix.android.recorder.storage.media.MediaVideo
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper
import com.synerix.android.screen.recorder.ui.model.TabItemBgType
import com.synerix.android.screen.recorder.ui.model.VideoItemType
import event.EventWrapper2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.io.File
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.Format
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.regex.Pattern
import kotlin.Pair

class VideoViewModel(application: Application) : AndroidViewModel(application) {

    constructor() : this(ApplicationProvider.getApplication())

    companion object {
        private val TAG = "MAIN_" + VideoViewModel::class.java.simpleName
        // Resolution ladder in descending order; estimateCompressedSize steps one entry down from
        // the first value the video's shorter side reaches.
        private val RESOLUTIONS = intArrayOf(1080, 720, 540, 480, 360, 240)
        // Matches a base name of "vidma_recorder_", eight digits, "_", six digits, then any number
        // of "(digits)" suffixes, checked against the whole string.
        private val VIDEO_NAME_PATTERN: Pattern =
            Pattern.compile("vidma_recorder_\\d{8}_\\d{6}(\\(\\d\\))*$")
    }

    /**
     * Set after a share event is emitted, so later code can tell that the share came from this
     * screen.
     */
    var shareResultTag: String? = null

    val dateFormat = SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault())
    /**
     * Selection flags keyed by Int; only entries whose value is true count as selected.
     */
    val selectedStates = ObservableArrayMap<Int, Boolean>()
    val videoList = MutableLiveData<List<MediaVideoWrapper>>()

    /**
     * Filled by separateVideos and changed by deleteItems and restoreItems; buildDisplayList reads
     * it but sorts a copy, leaving this order untouched.
     */
    val trashedVideos = arrayListOf<MediaVideoWrapper>()
    /**
     * Filled by separateVideos; buildDisplayList sorts it in place, and restoreItems appends
     * restored items to it.
     */
    val normalVideos = arrayListOf<MediaVideoWrapper>()
    val pendingItems = arrayListOf<MediaVideoWrapper>()

    val selectMode = ObservableBoolean(false)
    val clickEvent = MutableLiveData<EventWrapper2<Pair<View, MediaVideoWrapper>>>()

    /**
     * Single shared marker rows, reused by every buildDisplayList call instead of being created
     * per rebuild.
     */
    val adWrapper =
        MediaVideoWrapper(MediaVideo(), VideoItemType.Ad, false)
    val trashTitleWrapper =
        MediaVideoWrapper(MediaVideo(), VideoItemType.TrashTitleTag, false)
    val endSpaceWrapper = MediaVideoWrapper(MediaVideo(), VideoItemType.EndSpace, false)

    @Volatile
    var viewState = VIEWSTATE.IDLE
    val emptyState = MutableLiveData(false)
    val loadingState = MutableLiveData(true)

    val adItemPosition by lazy(VideoViewModelAdItemPositionClosure2)

    // Splits the loaded videos into trashed (with a delete timestamp) and normal ones.
    internal fun separateVideos(list: List<MediaVideoWrapper>) {
        // Both lists are cleared first, so each call replaces the previous split rather than
        // adding to it.
        val trashList = trashedVideos
        trashList.clear()
        val normalList = normalVideos
        normalList.clear()
        if (list.isNotEmpty()) {
            for (wrapper in list) {
                // A deleteTimestamp of zero or below counts as normal; only a positive value sends
                // an item to trash.
                if (wrapper.data.deleteTimestamp > 0L) {
                    trashList.add(wrapper)
                    continue
                }
                normalList.add(wrapper)
            }
        }
    }

    // Estimates the file size after compressing to the next lower resolution; -1 when not applicable.
    internal fun estimateCompressedSize(
        fileName: String,
        duration: Long,
        width: Int,
        height: Int,
        fileSize: Long,
        bitRate: Long
    ): Long {
        // Only non-VIP users get an estimate; VIP users always get -1.
        if (!AppState.isVip) {
            var name = fileName
            val dotIndex = fileName.lastIndexOf(".")
            if (dotIndex != -1) {
                name = fileName.substring(0, dotIndex)
            }
            if (VIDEO_NAME_PATTERN.matcher(name).matches()) {
                val minSide = Math.min(width, height)
                // For example, a shorter side of 1080 gives index 0 and a target of 720. A shorter
                // side of 200 matches nothing (-1), and 240 matches the last entry, so both return
                // -1.
                val index = RESOLUTIONS.indexOfFirst { minSide >= it }
                if (index != -1 && index != RESOLUTIONS.size - 1) {
                    val targetSide = RESOLUTIONS[index + 1]
                    val mode = VideoQualityMode.HQ
                    val standardBitRate = mode.getStanderBitRate(width, height, 30).toLong()
                    // A bitrate of 0 falls back to the standard rate, which makes the scale factor
                    // below exactly 1.
                    val originBitRate = if (bitRate == 0L) standardBitRate else bitRate
                    val ratio = width.toFloat() / height
                    // The shorter side becomes targetSide and the longer side keeps the aspect
                    // ratio. For 1920x1080, ratio 1.777 gives (1280, 720). An odd result is bumped
                    // up by one, so 853 becomes 854.
                    val targetSize = if (height < width) {
                        val scaled = (targetSide * ratio).toInt()
                        Pair(scaled % 2 + scaled, targetSide)
                    } else {
                        val scaled = (targetSide / ratio).toInt()
                        Pair(targetSide, scaled % 2 + scaled)
                    }
                    // Scales the standard rate at the target size by how far the source bitrate
                    // sits from the standard rate at the source size.
                    val targetBitRate = (originBitRate.toFloat() / standardBitRate *
                            mode.getStanderBitRate(targetSize.first, targetSize.second, 30).toLong()).toLong()
                    val unit = 1000L
                    // The rate is truncated to whole thousands, then 1000 is added; both divisions
                    // by unit are integer divisions. For example, 4,500,300 becomes 4,501,000;
                    // divided by 8 that is 562,625, and times (10,500 / 1000 = 10) it gives
                    // 5,626,250.
                    var estimated = ((targetBitRate / unit * unit + unit) / 8.0F * (duration / unit)).toLong()
                    var size = fileSize
                    // When the real size is unknown (0), the estimate is used as is. Otherwise it
                    // is capped so it never exceeds the current file size.
                    if (size == 0L) {
                        size = estimated
                    }
                    if (estimated > size) {
                        estimated = size
                    }
                    return estimated
                }
            }
        }
        return -1L
    }

    /**
     * Returns (available, total), each byte count divided by 1048576; the context argument is not
     * read.
     */
    fun calculateMemory(context: Context): Pair<Float, Float> {
        val total = FileUtils2.getTotalStorage(Environment.getExternalStorageDirectory())
        return Pair(FileUtils2.getAvailableStorage(Environment.getExternalStorageDirectory()) / 1048576F, total / 1048576F)
    }

    /**
     * Keeps the input order, so each URI lines up with the wrapper at the same index.
     */
    fun getMediaUris(list: ArrayList<MediaVideoWrapper>): ArrayList<Uri> {
        val uris = ArrayList<Uri>()
        if (list.isNotEmpty()) {
            list.forEach {
                uris.add(it.data.uri)
            }
        }
        return uris
    }

    /**
     * Empties both backing lists and posts an empty list, which is safe to call from any thread.
     */
    override fun onCleared() {
        normalVideos.clear()
        trashedVideos.clear()
        videoList.postValue(arrayListOf())
    }

    /**
     * Counts only entries whose value is true; entries set to false are ignored.
     */
    fun getSelectedCount(): Int = selectedStates.run { count { it.value } }

    @SuppressLint("ShowToast")
    fun loadAllVideos(context: Context) {
        // Runs on the main thread, because the LiveData .value setters below require it.
        viewState = VIEWSTATE.LOADING
        loadingState.value = viewState == VIEWSTATE.LOADING
        // Passing null while the state is LOADING always yields false, so the empty view stays
        // hidden while loading.
        emptyState.value = shouldShowEmpty(null)
        viewModelScope.launch(Dispatchers.IO) {
            val list = arrayListOf<MediaVideoWrapper>().apply {
                val callback = RepairCallback(getApplication(), this@VideoViewModel)
                val lb = getApplication<Application>()
                run {
                    val mediaVideoList = arrayListOf<MediaVideo>()
                    // Recordings come from the screenRecorder0 subfolder of the public movies
                    // directory. Videos found here are flagged isSysFolder = true.
                    val sysDownUrl = MediaOperateImpl.queryVideos(
                        lb,
                        File(
                            Environment.getExternalStoragePublicDirectory(MediaDirectories.moviesDirectory),
                            "screenRecorder0"
                        ),
                        callback
                    )
                    sysDownUrl.forEach {
                        it.isSysFolder = true
                        mediaVideoList.add(it)
                    }
                    // The app-specific media directory is queried only when it is non-null; its
                    // videos get isSysFolder = false.
                    FileUtils2.getExternalMediaDir(lb)?.run {
                        val videoList = MediaOperateImpl.queryVideos(
                            lb,
                            File(this, "screenRecorder0"),
                            callback
                        )
                        videoList.forEach {
                            it.isSysFolder = false
                            mediaVideoList.add(it)
                        }
                    }
                    mediaVideoList
                }.forEach {
                    // A video is flagged as latest when its URI string is in
                    // LatestDataMgr.latestVideos.
                    val video = MediaVideoWrapper(
                        it,
                        VideoItemType.Video,
                        LatestDataMgr.latestVideos.contains(it.uri.toString())
                    )
                    add(video)
                }
            }
            val sortedList = list.sortedWith(VideoWrapperDateComparator<MediaVideoWrapper>()).also {
                AppLogger.logDebug(TAG) {
                    "VideoViewModel.loadVideos: ${it.size}"
                }
            }
            // Iterates over a toList() copy, so LatestDataMgr.delete can remove entries during the
            // loop. Any URI whose content can no longer be found is dropped.
            LatestDataMgr.latestVideos.toList().forEach {
                if (!FileUtils2.hasUriContent(context, it.toUri())) {
                    LatestDataMgr.delete(it)
                }
            }

            // Hands the sorted list back on the main thread; the closure receives both the view
            // model and the list.
            withContext(
                Dispatchers.Main.immediate,
                VideoViewModelLoadAllVideosClosure1x1(this@VideoViewModel, sortedList)
            )
        }
    }

    /**
     * Reads normalVideos and trashedVideos, so separateVideos, restoreItems or deleteItems must
     * have set them first. Empty lists give an empty result with no spacer.
     */
    fun buildDisplayList(): ArrayList<MediaVideoWrapper> {
        val childList = ArrayList<MediaVideoWrapper>()
        val normalList = normalVideos
        if (normalList.isNotEmpty()) {
            if (normalList.size > 1) {
                // Sorts normalVideos in place, which also changes the order of the shared list.
                normalList.sortWith(VideoWrapperDateComparator<MediaVideoWrapper>())
            }
            // The first row is always a header for the first video's date. Later headers are added
            // only when the formatted "MMMM dd, yyyy" date changes.
            val firstHeader = MediaVideoWrapper(
                MediaVideo(0, added = normalList[0].data.added),
                VideoItemType.DayTag,
                false
            )
            childList.add(firstHeader)
            var newDate: String = dateFormat.format(normalList[0].data.added)
            normalList.forEach {
                val curDate = dateFormat.format(it.data.added)
                if (newDate != curDate) {
                    newDate = curDate
                    val header = MediaVideoWrapper(
                        MediaVideo(0, added = it.data.added),
                        VideoItemType.DayTag,
                        false
                    )
                    childList.add(header)
                }
                childList.add(it)
            }
            // Each run of videos between two non-video rows is styled as one group. For [H, A, B,
            // H, C], A becomes Top, B becomes Bottom and C becomes Single.
            var i = 0
            var n = -1
            childList.forEach {
                if (it.type != VideoItemType.Video) {
                    if (n != -1) {
                        updateItemBgType(childList.subList(n + 1, i))
                    }
                    n = i
                }
                i++
            }
            // Styles the run after the last header, since the loop only handles runs that end at a
            // header.
            updateItemBgType(childList.subList(n + 1, childList.size))
        }
        val parentList = ArrayList<MediaVideoWrapper>()
        parentList.addAll(childList)
        // The ad is added only when the list is long enough to hold that index and vipStatus is
        // not true; a null vipStatus counts as non-VIP. Background types are set before this step,
        // so the ad never joins a group.
        if (parentList.size >= adItemPosition && AppState.vipStatus.value != true) {
            parentList.add(adItemPosition, adWrapper)
        }
        val trashList = ArrayList<MediaVideoWrapper>()
        val trashedList = trashedVideos
        if (trashedList.isNotEmpty()) {
            trashList.add(trashTitleWrapper)
            // The whole trash section is styled as a single group under its title.
            val sortedList = trashedList.sortedWith(VideoWrapperDateComparator<MediaVideoWrapper>())
            updateItemBgType(sortedList)
            trashList.addAll(sortedList)
        }
        parentList.addAll(trashList)
        // The spacer is added only after at least one other row.
        if (parentList.isNotEmpty())
            parentList.add(endSpaceWrapper)
        return parentList
    }

    fun onFloatClicked(view: View) {
        val container = view.context
        val activity = container as? FragmentActivity
        // When the context is a FragmentActivity without record permission, the handler records a
        // RECORDER switch, starts the permission flow and exits. A context that is not a
        // FragmentActivity skips this check.
        if (activity != null && !activity.recordPermissionResult()) {
            EventTracker.onEvent("r_5_6home_toolbar_popup_tap", VideoViewModelOnFloatClickedClosure)
            ActionChannels.switchType.postValue(SwitchType.RECORDER.name)
            permissionInspect(activity) {
                requestRecordPermission(false, activity)
            }
            return
        }
        // Toggles the floating window. The state becomes CLOSE after the window closes, and
        // PENDING before showing starts.
        if (FloatManager.isFloatWindowVisible()) {
            FloatManager.closeRecordingWindow()
            FloatManager.floatState.value = RecordFwState.CLOSE
            EventTracker.onEvent("r_5_6home_toolbar_popup_tap", VideoViewModelOnFloatClickedClosure3)
        } else {
            FloatManager.floatState.value = RecordFwState.PENDING
            FloatManager.showFloatWindow(view.context, false)
            EventTracker.onEvent("r_5_6home_toolbar_popup_tap", VideoViewModelOnFloatClickedClosure4)
        }
    }

    fun onBrushClicked(view: View) {
        val container = view.context
        val activity = container as? FragmentActivity
        // Same permission gate as onFloatClicked, but it records a BRUSH switch.
        if (activity != null && !activity.recordPermissionResult()) {
            EventTracker.onEvent("r_5_6home_toolbar_brush_tap", VideoViewModelOnBrushClickedClosure)
            ActionChannels.switchType.postValue(SwitchType.BRUSH.name)
            permissionInspect(activity, VideoViewModelOnBrushClickedClosure2(activity))
            return
        }
        // A running brush is released. Starting a new one needs a FragmentActivity context;
        // otherwise nothing happens.
        if (BrushCanvasManager.getInstance().isRunning()) {
            EventTracker.onEvent("r_5_6home_toolbar_brush_tap", VideoViewModelOnBrushClickedClosure3)
            BrushCanvasManager.getInstance().releaseWindow()
            FloatWin.BrushWin.activate()
            ActionChannels.brushShowing.value = false
        } else if (activity != null) {
            BrushCanvasManager.getInstance().initAndAddObserver(getApplication())
            ActionChannels.brushShowing.value = true
            EventTracker.onEvent("r_5_6home_toolbar_brush_tap", VideoViewModelOnBrushClickedClosure4x1)
        }
    }

    fun onShareClicked(view: View, wrapper: MediaVideoWrapper) {
        EventTracker.logEvent("r_5_1_3home_video_share_tap")
        ActionChannels.shareChannel.value = ActionChannels.shareEvent(
            view.context,
            wrapper.data.uri,
            "video/*",
            "r_5_1_3home_video_share_succ"
        )
        shareResultTag = "return_homepage_share_suc"
    }

    fun onCompressClicked(view: View, wrapper: MediaVideoWrapper) {
        EventTracker.logEvent("r_5_1_1home_video_compress_tap")
        // The context is wrapped in a WeakReference, so the pending event does not keep the view's
        // context reachable.
        ActionChannels.compressSingleEvent.value = EventWrapper2(
            Pair(
                WeakReference(view.context),
                wrapper.data
            )
        )
    }

    @SuppressLint("ShowToast")
    fun onStorageClicked(view: View) {
        // Click handling is disabled before the background work starts, so repeated taps cannot
        // launch overlapping calculations.
        view.isClickable = false
        viewModelScope.launch(Dispatchers.Default) {
            val (available, total) = calculateMemory(view.context)
            // A total of zero or below skips the toast text and hands only the view back to the
            // main thread.
            if (total <= 0F) {
                withContext(Dispatchers.Main.immediate, VideoViewModelOnStorageClickedClosure1x1(view))
                return@launch
            }
            // The "##0.00" pattern keeps two decimals, so 12.3456 prints as "12.35".
            val decimalFormat: Format = DecimalFormat("##0.00")
            val toastText = view.context.getString(
                R.string.vidma_sdcard_remains, "\n${decimalFormat.format(available)}GB/${
                    decimalFormat.format(total)
                }GB"
            ).replace("：", "", true)
            EventTracker.logEvent("r_5_6home_toolbar_storage_tap")
            withContext(
                Dispatchers.Main.immediate,
                VideoViewModelOnStorageClickedClosure1x2(view, toastText)
            )
        }
    }

    fun deleteItems(list: ArrayList<MediaVideoWrapper>) {
        // Every row currently shown gets its id hash refreshed before the list is rebuilt.
        videoList.value?.forEach { item ->
            item.updateIdHash()
        }
        // Removes the items only from trashedVideos; normalVideos is not touched here.
        trashedVideos.removeAll(list)
        videoList.value = buildDisplayList()
    }

    fun restoreItems(context: Context, backToNormal: ArrayList<MediaVideoWrapper>) {
        // An empty input returns before any id hash or list changes.
        if (backToNormal.isEmpty()) return
        videoList.value?.forEach { item ->
            item.updateIdHash()
        }

        // Resetting the timestamp to 0 makes a later separateVideos call count these items as
        // normal.
        backToNormal.forEach { item ->
            item.data.deleteTimestamp = 0
        }
        val backToNormalUris = getMediaUris(backToNormal)
        MediaOperateImpl.restoreVideos(context, backToNormalUris)
        trashedVideos.removeAll(backToNormal)
        // The items are appended unsorted; buildDisplayList re-sorts normalVideos when it
        // rebuilds.
        normalVideos.addAll(backToNormal)
        videoList.value = buildDisplayList()
    }

    fun shouldShowEmpty(list: List<MediaVideoWrapper>?): Boolean {
        // True only once loading is FINISHED and the list is null or empty.
        return viewState == VIEWSTATE.FINISHED && (list?.size ?: 0) == 0
    }

    fun updateSelectAllState() {
        // For example, 3 normal videos with 3 selected gives true. No normal videos always gives
        // false, even with 0 selected.
        if (normalVideos.size > 0 && getSelectedCount() == normalVideos.size) {
            SelectState.VideoStateChange.isFull().set(true)
        } else {
            SelectState.VideoStateChange.isFull().set(false)
        }
    }

    /**
     * Lists of two or more get Top, Middle and Bottom in order; a single item gets Single.
     */
    private fun updateItemBgType(list: List<MediaVideoWrapper>) {
        list.forEachIndexed { index, mediaVideoWrapper ->
            when {
                list.size >= 2 -> {
                    when (index) {
                        0 -> mediaVideoWrapper.bgType = TabItemBgType.Top
                        list.size - 1 -> mediaVideoWrapper.bgType = TabItemBgType.Bottom
                        else -> mediaVideoWrapper.bgType = TabItemBgType.Middle
                    }
                }
                list.isNotEmpty() -> {
                    mediaVideoWrapper.bgType = TabItemBgType.Single
                }
                else -> AppLogger.logWarn(TAG, VideoViewModelUpdateItemBgTypeClosure1x1)
            }
        }
    }
}

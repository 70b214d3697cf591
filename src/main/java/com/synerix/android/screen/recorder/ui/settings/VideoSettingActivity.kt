/*
 * Lets the user change recording resolution, quality and frame rate, each through a single-choice
 * dialog. onCreate loads the saved values from SettingsPref into the view model and its labels.
 * onClick refuses changes while recording is active or counting down; otherwise it builds the
 * option list and opens it through showOptionDialog, which keeps at most one dialog in the dialog
 * field. A choice is saved to SettingsPref.prefs, copied into the view model, updates the file
 * size estimate, logs an event and ends with returnResult. The companion's applyResolution and
 * applyFps perform these steps for callers outside the activity.
 */
package com.synerix.android.screen.recorder.ui.settings

import com.synerix.android.recorder.base.ad.FunctionObserver
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.edit
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import appstate.AppState
import com.synerix.android.lib.recorder.config.VideoFPS
import com.synerix.android.lib.recorder.config.VideoResolution
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.util.getScreenHeight
import com.synerix.android.lib.recorder.util.getScreenWidth
import com.synerix.android.lib.recorder.util.getWindowManager
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.ad.RewardAdAgent
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.config.VideoQualityMode
import com.synerix.android.recorder.log.L
import com.synerix.android.recorder.base.BaseActivity
import app.binding2.VideoSettingBinding
import java.util.concurrent.atomic.AtomicReference
import app.recorder.ScreenRecorder
import app.recorder.state.RecordStates
import analytics.EventTracker
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class VideoSettingActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created on first access; the companion functions also reach it through activity.viewModel.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(VideoSettingViewModel::class.java)
    }

    lateinit var binding: VideoSettingBinding
    /**
     * Time in milliseconds of the last "cannot modify" toast, used to limit how often it appears.
     */
    var lastWarningTime = 0L
    /**
     * The only option dialog this activity keeps; showOptionDialog replaces it and onDestroy
     * dismisses it.
     */
    var dialog: AlertDialog? = null

    companion object {
        const val defaultIndex = 0

        @JvmStatic
        fun applyResolution(
            activity: VideoSettingActivity, context: Context, selectedResolution: VideoResolution
        ) {
            val viewModel = activity.viewModel
            SettingsPref.prefs.edit().putString("resolution", selectedResolution.label).apply()
            viewModel.selectedResolution = selectedResolution
            viewModel.resolutionLabel.value = selectedResolution.label
            val metrics = DisplayMetrics()
            getWindowManager(context).defaultDisplay.getRealMetrics(metrics)
            val width = metrics.widthPixels
            val height = metrics.heightPixels
            // Scale the real screen size to the chosen resolution
            val scaleFactor = selectedResolution.resolution * 1f / minOf(getScreenWidth(context), getScreenHeight(context))
            // Example: resolution 720 and a shorter screen side of 1080 give a scale of about
            // 0.667, so a 1080x2400 portrait display yields 720 to 1600, and the same display in
            // landscape yields 1600 to 720.
            viewModel.frameSize = if (height > width) {
                selectedResolution.resolution to (scaleFactor * height).toInt()
            } else {
                (width * scaleFactor).toInt() to selectedResolution.resolution
            }
            viewModel.updateFileSizeEstimate(context)

            EventTracker.logEvent(
                "r_8_1setting_video_resolution",
                VideoSettingViewModelUpdateResolutionClosure(selectedResolution)
            )
            // Runs after every view model field above has been set.
            viewModel.returnResult(context)
        }

        @JvmStatic
        fun applyFps(activity: VideoSettingActivity, context: Context, selectedFps: VideoFPS) {
            val viewModel = activity.viewModel
            SettingsPref.prefs.edit().putString("fps", selectedFps.fps.toString()).apply()
            viewModel.selectedFps = selectedFps
            viewModel.fpsLabel.value = viewModel.fpsOptions!![selectedFps.ordinal]
            viewModel.updateFileSizeEstimate(context)

            val value = selectedFps.fps
            EventTracker.logEvent("r_8_1setting_video_fps", VideoSettingViewModelUpdateFpsClosure(value))
            viewModel.returnResult(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_setting)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        // Clears this flag every time the screen is created.
        AppPrefs.appPrefs.edit {
            putBoolean("video_setting_iap_guide", false)
        }

        initViews()
        setToolbarTitle(getString(R.string.vidma_video_setting))

        viewModel.apply {
            // Arrays the view model already holds are kept, and only missing ones are read from
            // resources.
            qualityOptions = qualityOptions ?: resources.getStringArray(R.array.supported_qualities_mode)
            qualityOptions = qualityOptions
            fpsOptions = fpsOptions ?: resources.getStringArray(R.array.supported_fps)
            fpsOptions = fpsOptions
            selectedResolution = SettingsPref.getResolution()
            qualityMode = SettingsPref.getQualityMode()
            selectedFps = SettingsPref.getFps()
            resolutionLabel.value = selectedResolution.label
            // Labels are picked by enum ordinal, so each string array must list its entries in the
            // enum's declaration order.
            qualityLabel.value = qualityOptions!![qualityMode.ordinal]
            fpsLabel.value = fpsOptions!![selectedFps.ordinal]
            updateFileSizeEstimate(this@VideoSettingActivity)
        }

        // VIP users never see the preview image. For others it follows previewBitmap for as long
        // as this activity's lifecycle allows.
        if (AppState.isVip) {
            binding.previewImage.visibility = View.GONE
        } else {
            viewModel.previewBitmap.observe(this, FunctionObserver {
                binding.previewImage.setImageBitmap(it)
            })
        }
    }

    fun initViews() {
        initToolbar()
        binding.hd.setOnClickListener(this)
        binding.hq.setOnClickListener(this)
        binding.fps.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val state = ScreenRecorder.recordState
        // The warning covers only the three option buttons; any other id falls into the when below
        // and matches no branch.
        if ((RecordStates.isActive(state) || state == RecordState.Countdown) &&
            (v.id == R.id.hd || v.id == R.id.hq || v.id == R.id.fps)
        ) {
            // Shows at most one warning per 1000 ms however often the buttons are tapped.
            if (System.currentTimeMillis() - lastWarningTime > 1000) {
                Toast.makeText(
                    this@VideoSettingActivity,
                    R.string.vidma_modify_config_warning,
                    Toast.LENGTH_SHORT
                ).show()
                lastWarningTime = System.currentTimeMillis()
            }
        } else when (v.id) {
            R.id.hd -> {
                val title = v.context.getString(R.string.resolution)
                val items = viewModel.resolutionOptions ?: v.context.resources
                    .getStringArray(R.array.supported_resolutions).also {
                        viewModel.resolutionOptions = it
                    }

                val selectResolution = SettingsPref.getResolution()

                // The first option is only offered on screens of at least 1440px in both dimensions
                val isShow1080pOption = try {
                    // Any failure while reading the display size counts as too small, which hides
                    // the first option.
                    val manager = v.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val metrics = DisplayMetrics()
                    manager.defaultDisplay.getRealMetrics(metrics)
                    metrics.widthPixels >= 1440 && metrics.heightPixels >= 1440
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
                val showingItems = if (isShow1080pOption) {
                    items
                } else {
                    // After the first entry is dropped, each dialog position is one less than its
                    // index in items, so position 0 shows items[1].
                    items.copyOfRange(1, items.size)
                }

                // The saved label is looked up in the list actually shown. first throws if no
                // shown entry equals the P720 label.
                var defaultIndex = showingItems.indexOfFirst { selectResolution.label == it }
                if (defaultIndex < 0) {
                    // Fall back to 720p
                    defaultIndex = showingItems.indexOf(showingItems.first { VideoResolution.P720.label == it })
                }

                val appState = AppState
                // A positive reward_1080p_times count counts the same as VIP status here, while
                // isAdFree comes from AppState.isVip alone.
                val isVip = appState.vipStatus.value == true ||
                        AppPrefs.appPrefs.getInt("reward_1080p_times", 0) > 0
                val isAdFree = appState.isVip
                // True only when some ad loader reports isExpanded and the user is neither VIP,
                // rewarded nor ad-free. It is held in a mutable AtomicReference that is passed to
                // the listener.
                val rewardAvailable = AtomicReference<Boolean?>(
                    RewardAdAgent.adLoaders.any { it.isExpanded() } &&
                            !isVip && AppPrefs.appPrefs.getInt("reward_1080p_times", 0) <= 0 && !isAdFree
                )

                showOptionDialog(
                    v.context, title, defaultIndex, showingItems,
                    VideoSettingActivityShowResolutionDialogClosure2(
                        isVip,
                        isAdFree,
                        rewardAvailable,
                        this,
                        v.context,
                        AtomicReference<Array<String>?>(showingItems),
                        isShow1080pOption
                    )
                )
            }
            R.id.hq -> {
                val title = v.context.getString(R.string.quality)
                val items = viewModel.qualityOptions ?: v.context.resources
                    .getStringArray(R.array.supported_qualities_mode).also {
                        viewModel.qualityOptions = it
                    }
                val qualityMode = SettingsPref.getQualityMode()
                // Every row decoration is off for quality, and the saved mode's ordinal selects
                // the checked row.
                showOptionDialog(v.context, title, qualityMode.ordinal, items,
                    object : OptionClickListener {
                        override fun isIndicatorShown(position: Int) =
                            false

                        override fun isVipItem(position: Int) =
                            false


                        override fun isAdItem(position: Int) =
                            false


                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            // which is the dialog position, used directly as a VideoQualityMode
                            // index, so the dialog lists modes in enum order.
                            val mode = VideoQualityMode.values()[which]
                            // The message is built only when verbose logging is enabled, and L.log
                            // also receives it when debugEnabled is set.
                            if (AppLogger.isLoggable(Log.VERBOSE)) {
                                val message = "sel: $mode"
                                Log.v("VideoSettingActivity", message)
                                if (AppLogger.debugEnabled) {
                                    L.log("VideoSettingActivity", message)
                                }
                            }

                            val viewModel = this@VideoSettingActivity.viewModel
                            val context = v.context
                            // Follows the same save, update, log and returnResult order as
                            // applyResolution and applyFps.
                            SettingsPref.prefs.edit()
                                .putString("quality_mode", mode.value.toString()).apply()
                            viewModel.qualityMode = mode
                            viewModel.qualityLabel.value = viewModel.qualityOptions!![mode.ordinal]
                            viewModel.updateFileSizeEstimate(context)
                            EventTracker.logEvent(
                                "r_8_1setting_video_quality_mode",
                                VideoSettingViewModelUpdateQualityModeClosure(mode)
                            )
                            viewModel.returnResult(context)
                            // The dialog closes only after the choice has been applied.
                            dialog?.dismiss()
                        }
                    })
            }
            R.id.fps -> {
                val title = v.context.getString(R.string.fps)
                val items = viewModel.fpsOptions ?: v.context.resources
                    .getStringArray(R.array.supported_fps).also {
                        viewModel.fpsOptions = it
                    }
                val selectedFps = SettingsPref.getFps()
                val context = v.context
                val appState = AppState
                // Same rules as the resolution branch, but the reward count is read from
                // reward_high_fps_times.
                val isVip = appState.vipStatus.value == true ||
                        AppPrefs.appPrefs.getInt("reward_high_fps_times", 0) > 0
                val isAdFree = appState.isVip
                val rewardAvailable = AtomicReference<Boolean?>(
                    RewardAdAgent.adLoaders.any { it.isExpanded() } && !isVip &&
                            AppPrefs.appPrefs.getInt("reward_high_fps_times", 0) <= 0 && !isAdFree
                )

                // The full fps list is always shown, so the checked position is the enum ordinal
                // itself.
                showOptionDialog(
                    context, title, selectedFps.ordinal, items,
                    VideoSettingActivityShowFpsDialogClosure(isVip, isAdFree, rewardAvailable, this, context)
                )
            }
        }
    }

    fun showOptionDialog(
        context: Context, title: String, default: Int, items: Array<String>,
        itemClickListener: OptionClickListener
    ) {
        // The previous dialog is dismissed before the field is overwritten, so an earlier dialog
        // is not left open with no reference to it.
        dialog?.dismiss()

        dialog = AlertDialog.Builder(context).run {
            setTitle(title)
            // One listener serves as the adapter's row decorator and as the dialog's click
            // handler, and default sets the checked row in both the adapter and the list.
            setSingleChoiceItems(
                OptionAdapter(items, context, default, itemClickListener),
                default,
                itemClickListener
            )
            setPositiveButton(null, null)
            setNegativeButton(
                getString(R.string.cancel),
                VideoSettingDismissListener()
            )
            create()
        }
        dialog?.show()
    }

    override fun onDestroy() {
        // Any exception from dismiss is discarded so that super.onDestroy still runs.
        runCatching {
            dialog?.dismiss()
        }
        super.onDestroy()
    }


    /**
     * Extends DialogInterface.OnClickListener so one object can answer the per-row queries and
     * also receive clicks. Positions refer to the array as shown in the dialog.
     */
    interface OptionClickListener : DialogInterface.OnClickListener {

        fun isAdItem(position: Int): Boolean

        fun isVipItem(position: Int): Boolean

        fun isIndicatorShown(position: Int): Boolean

    }

}

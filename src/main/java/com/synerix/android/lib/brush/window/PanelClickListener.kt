/*
 * A type-dispatched click listener whose expected target class depends on type. Type 0 puts a
 * brush toolbar into draw mode, type 1 opens the trim panel in a MediaEditActivity, and any other
 * type opens a store listing from an FBSettingActivity. The trim route replaces the edit
 * container's content with a VideoTrimmerView and connects it to the model and player. It sets up
 * the seek bar now or once the trim editor reports a duration, loads thumbnails, and rewinds
 * playback in video-only mode. Its middle label changes depending on whether an interstitial house
 * ad is loaded.
 */
package com.synerix.android.lib.brush.window

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import databinding.BrushBinding
import com.synerix.android.lib.brush.widget.BrushView
import com.synerix.android.lib.media.editor.MediaEditor
import com.synerix.android.lib.media.editor.ui.MediaEditActivity
import com.synerix.android.lib.media.editor.ui.TrimConfirmClickListener
import com.synerix.android.lib.media.editor.ui.TrimOrVipBannerClickListener
import com.synerix.android.lib.media.editor.ui.ActionOrBugHunterClickListener
import com.synerix.android.lib.media.editor.ui.RateAppClickListener
import com.synerix.android.lib.media.editor.widget.DurationObserver
import com.synerix.android.lib.media.editor.widget.RecorderVideoView
import com.synerix.android.lib.media.editor.widget.VideoTrimmerView
import com.synerix.android.recorder.base.AppUtils
import com.synerix.android.recorder.base.ad.house.HouseAdController
import com.synerix.android.recorder.base.ad.house.HouseAdType
import com.synerix.android.screen.recorder.ui.settings.fb.FBSettingActivity
import analytics.EventTracker
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

public class PanelClickListener(target: Any, type: Int) : View.OnClickListener {
    public final val target: Any
    public final val type: Int

    init {
        var target: Any = target;
        var type: Int = type;
        this.target = target;
        this.type = type;
    }
    public override fun onClick(view: View?): Unit {
        when (type) {
            0 -> {
                var binding: BrushBinding = target as BrushBinding;
                // The two toolbar buttons are kept mutually exclusive, and the brush view's mode
                // is set to match the selected one.
                binding.brushButton.setSelected(true);
                binding.otherModeButton.setSelected(false);
                binding.brushView.setMode(BrushView.BRUSH_MODE.DRAW);
                EventTracker.logEvent("r_4_7_3popup_brush_toolbar_brush_tap");
            }
            1 -> {
                var activity: MediaEditActivity = target as MediaEditActivity;
                var TAG: String = MediaEditActivity.TAG;
                EventTracker.logEvent("r_6_3video_editpage_trim");
                activity.updateToolbarVisibility(1);
                activity.mBinding.editContainer.removeAllViews();
                // Inflated with attachToRoot false so the returned root is the VideoTrimmerView
                // itself for the cast; it is then added to the container by hand.
                var trimFrame: VideoTrimmerView = activity.layoutInflater.inflate(R.layout.video_trimm_frame, activity.mBinding.editContainer, false) as VideoTrimmerView;
                activity.mBinding.editContainer.addView(trimFrame);
                activity.trimmerView = trimFrame;
                trimFrame.setMediaEditModel(activity.modelView);
                trimFrame.setRecorderView(activity.mBinding.recorderVideoView);
                var duration: LiveData<Long>? = MediaEditor.getTrimEditor().duration;
                // A known nonzero duration sets up the seek bar at once; the !! requires the
                // LiveData, when present, to already hold a value.
                if (duration != null && duration.value!! != 0L) {
                    // Integer division rounds the player's duration down to a multiple of 100, so
                    // 12345 becomes 12300.
                    trimFrame.initSeekBar((trimFrame.videoView.duration / 100 * 100).toLong());
                } else {
                    // One observer is kept per trimmer view and reused, so reopening the panel
                    // registers the same instance instead of creating a new one.
                    if ((trimFrame.durationListener) == null) {
                        var observer: DurationObserver = DurationObserver(trimFrame);
                        trimFrame.durationListener = observer;
                    }

                    MediaEditor.getTrimEditor().duration.observeForever(trimFrame.durationListener);
                }
                // The !! requires the activity to have an edit URI before the trim panel opens.
                trimFrame.loadThumbnails(activity, activity.editUri!!);
                activity.mBinding.recorderVideoView.setOnVideoListener(trimFrame);
                // While trimming, playback is rewound to 0 and paused in VIDEO mode with the
                // player's own controls hidden.
                with(activity.mBinding.recorderVideoView, {
                    showControls = false;
                    seekVideo(0);
                    pause();
                    playerMode = RecorderVideoView.PlayerMode.VIDEO;
                });
                trimFrame.setOnCloseClick(TrimConfirmClickListener(activity));
                trimFrame.setOnSureClick(TrimOrVipBannerClickListener(activity, 0));
                var middleTv: TextView? = trimFrame.findViewById<View>(R.id.trim_middle_tv) as TextView?;
                if (middleTv != null) {
                    var loading: Boolean = HouseAdController.isPreparing;
                    var interstitialAd = HouseAdController.getLoadedHouseAd(HouseAdType.Interstitial);
                    // With a loaded interstitial house ad, the label is plain and a tap goes to
                    // ActionOrBugHunterClickListener; otherwise the label gets an " (AD)" suffix
                    // and a tap goes to RateAppClickListener.
                    if (interstitialAd != null) {
                        middleTv.setText(middleTv.resources.getString(R.string.vidma_trim_middle));
                        middleTv.setOnClickListener(ActionOrBugHunterClickListener(interstitialAd, activity, 0));
                    } else {
                        middleTv.setText("${middleTv.resources.getString(R.string.vidma_trim_middle)} (AD)");
                        middleTv.setOnClickListener(RateAppClickListener(activity));
                    }
                }
            }
            else -> {
                var activity: FBSettingActivity = target as FBSettingActivity;
                var UNSET_FLAG: Int = FBSettingActivity.UNSET_FLAG;
                // Opens the store listing for a fixed package id, whichever view was clicked.
                AppUtils.openPlayStoreListing(activity, "vidma.screenrecorder.videorecorder.videoeditor.pro");
            }
        }
    }
}

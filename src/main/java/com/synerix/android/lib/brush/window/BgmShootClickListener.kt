/*
 * One click listener class serves two unrelated buttons, chosen by type. Type 0 expects a
 * BrushCanvasWindow target: it broadcasts a snapshot control event tagged "brush", logs an
 * analytics event and hides the snapshot view. Any other type expects a MediaEditActivity and
 * opens the background-music panel. That route fills the edit container with the music frame,
 * loads the trim editor's current music info into the volume controls, and wires the player, close
 * button, add-music and confirm listeners. A target that does not match the type throws
 * ClassCastException at the cast.
 */
package com.synerix.android.lib.brush.window

import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LiveData
import com.synerix.android.lib.facecam.VideoTrimListener
import com.synerix.android.lib.media.editor.MediaEditor
import com.synerix.android.lib.media.editor.data.BGMInfo
import com.synerix.android.lib.media.editor.ui.MediaEditActivity
import com.synerix.android.lib.media.editor.widget.RecorderVideoView
import com.synerix.android.lib.media.editor.widget.VideoBGMView
import com.synerix.android.lib.recorder.ui.controller.ControlEvent
import com.synerix.android.lib.recorder.ui.controller.RecordController
import listeners.BgmTrimClickListener
import analytics.EventTracker
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

public class BgmShootClickListener(target: Any, type: Int) : View.OnClickListener {
    public final val target: Any
    public final val type: Int

    init {
        var target: Any = target;
        var type: Int = type;
        this.target = target;
        this.type = type;
    }
    public override fun onClick(v: View?): Unit {
        when (type) {
            0 -> {
                var window: BrushCanvasWindow = target as BrushCanvasWindow;
                var event: ControlEvent? = RecordController.currentEvent;
                RecordController.broadcastControlEvent(ControlEvent.TakeSnapShot, "brush");
                EventTracker.logEvent("r_4_7_2popup_brush_toolbar_shoot");
                // 8 is View.GONE, so the snapshot view also gives up its layout space.
                window.binding.snapshotView.setVisibility(8);
            }
            else -> {
                var activity: MediaEditActivity = target as MediaEditActivity;
                var TAG: String = MediaEditActivity.TAG;
                EventTracker.logEvent("r_6_4video_editpage_music");
                activity.updateToolbarVisibility(1);
                activity.mBinding.editContainer.removeAllViews();
                var recorderView: RecorderVideoView = activity.mBinding.recorderVideoView;
                recorderView.playerMode = RecorderVideoView.PlayerMode.BOTH;
                recorderView.showControls = true;
                // The player is switched to BOTH mode with controls shown and paused, so the music
                // panel opens with playback stopped.
                recorderView.pause();
                // With attachToRoot true, the frame is added to editContainer and the container is
                // returned; the bgm_frame lookup then searches inside it.
                var bgmChildView: View = activity.layoutInflater.inflate(R.layout.video_bgm_frame, activity.mBinding.editContainer, true);
                var bgmView: VideoBGMView? = bgmChildView.findViewById<View>(R.id.bgm_frame) as VideoBGMView?;
                activity.bgmView = bgmView;
                if (bgmView != null) {
                    bgmView.recorderView = activity.mBinding.recorderVideoView;
                    bgmView.recorderView?.getVideoView();
                    var info: LiveData<BGMInfo>? = MediaEditor.getTrimEditor().bgmInfo;
                    var bgmInfo: BGMInfo? = if ((info != null)) info.value else null;
                    with(bgmView.mBinding, {
                        volumeSeekBar.setMax(100);

                        if ((bgmInfo) != null) {
                            // Stored volumes are fractions scaled to 0–100 for the bars; a volume
                            // of 0.5 shows as 50. progressView carries the music volume and
                            // volumeSeekBar the original audio.
                            progressView.setProgress((bgmInfo.volume * 100).toInt());
                            volumeSeekBar.setProgress((bgmInfo.originVolume * 100).toInt());
                            var uri: Uri? = bgmInfo.uri;
                            if (uri != null) {
                                bgmView.setMusic(uri, bgmInfo.fileName);
                            }
                        } else {
                            // With no music chosen, the original audio starts at full volume and
                            // the music bar at 20.
                            volumeSeekBar.setProgress(100);
                            progressView.setProgress(20);
                        }

                        if (volumeSeekBar.progress == 0) {
                            volumeText.text = "0%";
                        }
                        bgmView.updateOriginMute(volumeSeekBar.progress, true);
                    });
                }

                // Uses activity.bgmView, which is null when the frame has no bgm_frame view; the
                // safe calls below then skip the add-music and confirm wiring.
                activity.mBinding.recorderVideoView.setOnVideoListener(activity.bgmView);
                var closeIcon: ImageView? = bgmChildView.findViewById<View>(R.id.close_iv) as ImageView?;
                if (closeIcon != null) {
                    closeIcon.setOnClickListener(EditorClickListener(activity, 1));
                }
                activity.bgmView?.setAddBGMListener(VideoTrimListener(activity, 1));
                activity.bgmView?.setOnSureClick(BgmTrimClickListener(activity, 1));
            }
        }
    }
}

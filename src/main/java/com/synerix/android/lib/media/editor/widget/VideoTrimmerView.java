/*
 * A trimming panel that pairs a range seek bar with the video shown by a RecorderVideoView. It
 * inflates its layout and checks each required child view. As a VideoPlaybackListener, it moves
 * the seek bar cursor with playback and pauses when the range end is reached, and on completion or
 * restart it seeks back to the range start. Seek bar touch states pause playback while dragging,
 * then seek the video on release and resume it if it had been playing. setRecorderView and
 * initSeekBar must run before these callbacks, which use the video view and the seek bar.
 */
package com.synerix.android.lib.media.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import appcontext.ApplicationProvider;


import com.synerix.android.lib.media.editor.MediaEditor;
import com.synerix.android.lib.media.editor.ui.MediaEditActivity;
import com.synerix.android.lib.media.editor.ui.MediaEditModel;
import com.synerix.android.recorder.base.AppLogger;
import com.synerix.android.lib.recorder.util.RecordUtilKt;

import app.databinding.VideoTrimmerViewBinding;

import java.util.List;

import playback.VideoPlaybackListener;
import playback.VideoTrimListener;

import media.range.RangeInfo;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public class VideoTrimmerView extends FrameLayout implements VideoPlaybackListener {
    public static final String TAG = "EDIT_VIDEO_".concat("VideoTrimmerView");

    public VideoTrimmerViewBinding binding;
    public Context context;
    public View.OnClickListener closeClickListener;
    public View.OnClickListener sureClickListener;
    public VideoView videoView;
    public RecorderVideoView recorderView;
    public VideoRangeSeekBarView seekBarView;
    /**
     * Provides the per-URI frame cache and frame extraction; loadThumbnails does nothing while
     * this is null.
     */
    public MediaEditModel editModel;

    /*
     * Whether restore from video playing status after seek complete.
     * If is true, then player will start play.
     * If is false, player will not start play.
     */
    public boolean wasPlaying = false;

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * The layout is inflated without attaching and then added, so view is the layout's own root.
     * Each required child is looked up in turn after its ID is stored in missingId, so the first
     * absent view is the one named in the thrown exception. The binding and the cancel and OK
     * listeners are set up only when every child is found.
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.video_trimmer_view, this, false);
        addView(view);
        int missingId = R.id.edit_cancel_iv;
        ImageView cancelView = (ImageView) view.findViewById(R.id.edit_cancel_iv);
        if (cancelView != null) {
            missingId = R.id.edit_ok_iv;
            ImageView okView = (ImageView) view.findViewById(R.id.edit_ok_iv);
            if (okView != null) {
                missingId = R.id.houseAdGroup;
                if ((Group) view.findViewById(R.id.houseAdGroup) != null) {
                    missingId = R.id.positionIcon;
                    if ((ImageView) view.findViewById(R.id.positionIcon) != null) {
                        missingId = R.id.seekBarLayout;
                        LinearLayout seekBarLayout = (LinearLayout) view.findViewById(R.id.seekBarLayout);
                        if (seekBarLayout != null) {
                            missingId = R.id.title;
                            if ((TextView) view.findViewById(R.id.title) != null) {
                                missingId = R.id.trim_middle_tv;
                                if ((TextView) view.findViewById(R.id.trim_middle_tv) != null) {
                                    missingId = R.id.trim_sides_tv;
                                    if ((TextView) view.findViewById(R.id.trim_sides_tv) != null) {
                                        missingId = R.id.video_frames_ll;
                                        LinearLayout framesLayout = (LinearLayout) view.findViewById(R.id.video_frames_ll);
                                        if (framesLayout != null) {
                                            ConstraintLayout root = (ConstraintLayout) view;
                                            binding = new VideoTrimmerViewBinding(cancelView, okView, seekBarLayout, framesLayout);
                                            AppLogger.logInfo(TAG, new SetUpListenersLogger());
                                            binding.editCancelIv.setOnClickListener(new TrimCancelClickListener(this));
                                            binding.editOkIv.setOnClickListener(new TrimDoneClickListener(this));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * Creates the range seek bar only once; later calls return at once and ignore the new
     * duration. A range saved in the trim editor is restored, and placing the cursor at the
     * video's position is deferred with post, so it runs after the bar has been added.
     */
    public final void initSeekBar(long duration) {
        if (seekBarView != null) {
            return;
        }
        seekBarView = new VideoRangeSeekBarView(context);
        seekBarView.setDuration(duration);
        seekBarView.setOnRangeSeekBarChangeListener(rangeSeekListener);
        binding.seekBarLayout.addView(seekBarView);
        RangeInfo rangeInfo = MediaEditor.getTrimEditor().getRange();
        if (rangeInfo != null) {
            seekBarView.setRangeLeft(rangeInfo.rangeL);
            seekBarView.setRangeRight(rangeInfo.rangeR);
            seekBarView.invalidate();
        }
        seekBarView.post(new Runnable() {
            @Override
            public final void run() {
                seekBarView.updateSeekPos(videoView.getCurrentPosition());
            }
        });
    }

    public void setMediaEditModel(MediaEditModel editModel) {
        this.editModel = editModel;
    }

    public void setOnCloseClick(View.OnClickListener listener) {
        this.closeClickListener = listener;
    }

    public void setOnSureClick(View.OnClickListener listener) {
        this.sureClickListener = listener;
    }

    public void setOnTrimVideoListener(VideoTrimListener listener) {
    }

    public void setRecorderView(RecorderVideoView recorderView) {
        this.recorderView = recorderView;
        this.videoView = recorderView.getVideoView();
    }

    /**
     * Keeps the owning trimmer and forwards onTouchAction unchanged to onStateChanged, which
     * subclasses supply.
     */
    public abstract static class TrimmerCallbackAdapter implements VideoRangeSeekBarView.OnRangeSeekBarChangeListener {
        public final VideoTrimmerView trimmerView;

        public TrimmerCallbackAdapter(VideoTrimmerView trimmerView) {
            this.trimmerView = trimmerView;
        }

        public final void onTouchAction(int action) {
            onStateChanged(action);
        }
    }

    /**
     * Counts how many thumbnails of width dp2px(40) fit across the screen width less dp2px(35) on
     * each side, rounding the count up unless its fraction is 0.2 or less. With 3 px per unit on a
     * 1080 px screen: (1080 - 210) / 120 = 7.25, and ceil(7.05) = 8.
     */
    private int getMaxThumbNumbers() {
        int screenWidth = ApplicationProvider.getApplication().getResources().getDisplayMetrics().widthPixels;
        float showNumPerScreen = (screenWidth - RecordUtilKt.dp2px((float) 35) * 2) * 1.0f / RecordUtilKt.dp2px((float) 40);
        int showNums = (int) Math.ceil(showNumPerScreen - 0.2f);
        return showNums;
    }

    /**
     * Cached bitmaps for the URI, when there are any, replace whatever thumbnails are shown.
     * Otherwise the model extracts as many frames as fit the screen, sized dp2px(40) by dp2px(60),
     * and hands them to a callback.
     */
    public final void loadThumbnails(MediaEditActivity activity, Uri uri) {
        if (editModel == null) {
            return;
        }
        if (editModel.frameCache.get(uri) == null || editModel.frameCache.get(uri).isEmpty()) {

            int w = RecordUtilKt.dp2px((float) 40);
            int h = RecordUtilKt.dp2px((float) 60);
            int totalNum = getMaxThumbNumbers();
            editModel.extractFrames(activity, uri, totalNum, w, h, new ThumbnailAddCallback(this));
        } else {
            List<Bitmap> list = editModel.frameCache.get(uri);
            if (list == null || list.isEmpty()) {
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(getContext());
            binding.videoFramesLl.removeAllViews();

            for (int i = 0; i < list.size(); i++) {
                // Inflating with the row as parent but not attaching gives the item layout params
                // from the row before it is added.
                ImageView image = (ImageView) inflater.inflate(R.layout.video_thumb_item_layout, binding.videoFramesLl, false);
                image.setImageBitmap(list.get(i));
                binding.videoFramesLl.addView(image);
            }
        }
    }


    /**
     * Set when progress reaches the range end and playback is paused; onVideoRestart consumes it
     * once to jump back to the range start.
     */
    public boolean ended = false;

    /**
     * State 0 records whether the video was playing and pauses it. State 2 pauses the video if it
     * is still playing and marks it as playing. State 1 seeks to the bar's seek position and, if
     * playback had been running, restarts it along with the 30 ms progress loop, then clears the
     * flag. The progress task is removed on every pause, so it cannot move the bar during a drag.
     */
    public final VideoRangeSeekBarView.OnRangeSeekBarChangeListener rangeSeekListener = new TrimmerCallbackAdapter(this) {
        @Override
        public void onStateChanged(int state) {
            switch (state) {
                case 0:
                    if (videoView.isPlaying()) {
                        wasPlaying = true;
                        videoView.pause();
                        recorderView.removeProgressCallbacks();
                    } else {
                        wasPlaying = false;
                    }
                    break;
                case 2:
                    if (videoView.isPlaying()) {
                        if (!wasPlaying) {
                            wasPlaying = true;
                        }
                        recorderView.removeProgressCallbacks();
                        videoView.pause();
                    }
                    break;
                case 1:
                    recorderView.seekVideo((int) seekBarView.getSeekPos());
                    AppLogger.logInfo(TAG, new RangeChangedLogger(this, 0));
                    if (wasPlaying) {
                        videoView.start();
                        recorderView.removeProgressCallbacks();
                        recorderView.handler.postDelayed(recorderView.progressTask, 30);
                    }
                    wasPlaying = false;
                    break;
            }
        }
    };


    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops observing the trim editor's duration once the view leaves the window.
        MediaEditor.getTrimEditor().getDuration().removeObserver(durationListener);
    }

    public DurationObserver durationListener;

    @Override
    public final void onVideoSizeChanged() {
    }


    /**
     * Always returns true, so ProgressUpdater skips its own seek-bar update and end handling. The
     * range end is enforced here instead: once the position reaches the bar's maximum seek
     * position, the recorder is paused, and since the video no longer reports playing, the
     * progress loop ends.
     */
    @Override
    public final boolean onVideoProgress() {
        long timeMs = videoView.getCurrentPosition();
        seekBarView.updateSeekPos(timeMs);
        if (timeMs >= seekBarView.getMaxSeekPos()) {
            recorderView.pause();
            ended = true;
        }
        return true;
    }


    /**
     * Returns true only after a range-end stop, once the video has been moved to the range start
     * and the bar's seek position reset with 0; otherwise it returns false and does nothing.
     */
    @Override
    public final boolean onVideoRestart() {
        if (ended) {
            ended = false;
            recorderView.seekVideo((int) seekBarView.getMinSeekPos());
            seekBarView.updateSeekPos(0L);
            return true;
        }
        return false;
    }

    /**
     * On completion, rewinds the video to the range start and resets the bar's seek position with
     * 0, without starting playback.
     */
    @Override
    public final void onVideoComplete() {
        recorderView.seekVideo((int) seekBarView.getMinSeekPos());
        seekBarView.updateSeekPos(0L);
    }
}

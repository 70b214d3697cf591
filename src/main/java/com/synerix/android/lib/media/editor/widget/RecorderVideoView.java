/*
 * A FrameLayout that plays a video through a data-bound VideoView, optionally together with a
 * separate music MediaPlayer, and shows a seek bar, a play/pause icon and controls that hide
 * themselves. videoState and musicState track each player, and seeking, volume changes and music
 * mixing act only while those states show a prepared player. RecorderPreparedListener and
 * ProgressUpdater read and change this view's public fields directly. Progress is measured from
 * startOffset, so the seek bar spans duration minus startOffset. reset() clears the source,
 * players, offsets and sizes, restores the default mode and states, and reinflates the layout.
 */
package com.synerix.android.lib.media.editor.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.synerix.android.lib.media.editor.MediaEditor;
import com.synerix.android.recorder.base.AppLogger;
import com.synerix.android.recorder.log.L;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.databinding.RecorderVideoViewBinding;

import playback.VideoPlaybackListener;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public class RecorderVideoView extends FrameLayout {

    public static final int DEFAULT_ARG = 0;

    /**
     * Only BOTH lets the music player join playback, through isMixingMusic; VIDEO is the default
     * set by the constructor and by reset().
     */
    public enum PlayerMode {
        VIDEO, MUSIC, BOTH
    }

    /**
     * PREPARED, PLAYING and PAUSE count as ready in isVideoReady and isMusicReady; any other state
     * blocks seeking, volume changes and music mixing.
     */
    public enum RecorderPlayerState {
        IDLE, PREPARED, PLAYING, PAUSE, STOP, RELEASE, ERROR
    }

    /**
     * pause() and the progress task both call onVideoStopped(true), the latter when playback
     * reaches the end of the seek bar range.
     */
    public interface VideoViewClickListener {
        void onVideoStopped(boolean paused);

        void onVideoTapped(boolean paused);
    }

    /**
     * Set by the prepared callback and cleared by reset(). Being non-null alone is not enough,
     * since seekVideo and setVideoVolume also require isVideoReady.
     */
    public volatile MediaPlayer videoPlayer;
    /**
     * Released and set to null by release() and reset(); the start, pause and volume calls on it
     * are guarded by isMixingMusic.
     */
    public MediaPlayer musicPlayer;
    public RecorderVideoViewBinding binding;
    /**
     * Length in ms; when still 0, adjustVideoSize fills it from the player, rounded down to a
     * multiple of 100, and reset() sets it back to 0.
     */
    public int duration;
    public RecorderPlayerState videoState;
    public RecorderPlayerState musicState;
    public Uri sourceUri;

    /*
     * Could the player start play after data source prepared/buffered?
     */
    public boolean autoPlay;
    public Uri videoUri;
    public final Handler handler = new Handler();
    public VideoViewClickListener videoViewClickListener;
    public VideoPlaybackListener videoListener;
    public PlayerMode playerMode;
    /**
     * Start of the played range in ms; seek bar progress p corresponds to video position p +
     * startOffset.
     */
    public int startOffset = 0;
    public boolean initialized;
    /**
     * whether to show play icon and progress
     */
    public boolean showControls;

    /**
     * The value "preivew" makes the prepared callback skip the background-music volume and the
     * trim play range, and check for a muted stream instead.
     */
    public String channel = "";

    /**
     * Natural frame size from the prepared player; 0 means unknown, and relayoutVideoView does
     * nothing until both values are set.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;

    /**
     * Set by start() and never cleared here; it lets the prepared callback begin an auto-play that
     * start() could not begin because no player existed yet.
     */
    public boolean started = false;

    public static int counter;

    public boolean wasPlaying;

    public int endOffset;

    public Uri musicSource;

    public RecorderVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        playerMode = PlayerMode.VIDEO;
        videoState = musicState = RecorderPlayerState.IDLE;
        autoPlay = false;
        initialized = false;
        showControls = true;
        initView();
    }

    /**
     * Posted 4000 ms after the controls are updated with animate set; it is set to null on detach,
     * which is why removeHideCallbacks checks for null.
     */
    public Runnable hideControlsTask = new HideControlsRunnable(this);

    public final VolumeHintHideTask showVolumeHintTask = new VolumeHintHideTask(this);

    public final ProgressUpdater progressTask = new ProgressUpdater(this);

    /**
     * True only when the mode is BOTH and the music player exists in a ready state.
     */
    public final boolean isMixingMusic() {
        return (playerMode == RecorderVideoView.PlayerMode.BOTH) && isMusicReady();
    }

    public final boolean isMusicReady() {
        if (musicPlayer != null) {
            AppLogger.logDebug("RecorderVideoView", new MusicStateLogger(this));
            return (musicState == RecorderPlayerState.PREPARED || musicState == RecorderPlayerState.PLAYING || musicState == RecorderPlayerState.PAUSE);
        } else {
            return false;
        }
    }

    public ViewGroup getVideoControlContainer() {
        return binding.controlContainer;
    }

    public final void hideInitialViews() {
        binding.overlayView.setVisibility(View.GONE);
        binding.overlayAction.setVisibility(View.GONE);
        binding.overlayAction.setOnClickListener(null);
    }

    /**
     * Inflates the layout attached to this view and replaces binding. It runs from the constructor
     * and again from reset() after removeAllViews, so every listener is installed again on the
     * fresh views.
     */
    public final void initView() {
        binding = (RecorderVideoViewBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.recorder_video_view, this, true, null);
        hideInitialViews();
        binding.videoView.setKeepScreenOn(true);
        binding.videoView.setOnPreparedListener(new RecorderPreparedListener(this));
        binding.videoView.setOnCompletionListener(new VideoCompletionListener(this));
        binding.videoView.setOnInfoListener(new VideoInfoLogger());
        binding.videoView.setOnErrorListener(new PlayerErrorListener(this));
        binding.videoArea.setOnClickListener(new ControlsToggleListener(this));
        binding.playIcon.setOnClickListener(new PlayButtonClickListener(this));
        binding.seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
    }

    public VideoView getVideoView() {
        return binding.videoView;
    }

    public static class RecorderMusicErrorException extends Exception {

    }

    /**
     * Ignored until the player is prepared; callers pass an absolute video position, that is, seek
     * bar progress plus startOffset.
     */
    public final void seekVideo(int msec) {
        if (videoPlayer != null && isVideoReady()) {
            binding.videoView.seekTo(msec);
        }
    }

    public void setOnVideoListener(VideoPlaybackListener listener) {
        videoListener = listener;
    }

    /**
     * Setting the state back to IDLE makes seeks and volume changes wait until the prepared
     * callback runs for the new URI, which then reads the stored autoPlay.
     */
    public final void setVideoSource(boolean autoPlay, Uri videoUri) {
        videoState = RecorderPlayerState.IDLE;
        sourceUri = videoUri;
        this.autoPlay = autoPlay;
        binding.videoView.setVideoURI(videoUri);
        binding.videoView.requestFocus();
    }

    /**
     * Before the player is prepared, this only records started, and the prepared callback starts
     * playback later. Clearing autoPlay prevents a second start from either path.
     */
    public final void start() {
        started = true;
        if (autoPlay && videoPlayer != null) {
            autoPlay = false;
            binding.videoView.start();
            videoState = RecorderPlayerState.PLAYING;
            if (isMixingMusic()) {
                musicPlayer.start();
                musicState = RecorderPlayerState.PLAYING;
            }
            updatePlayPauseIcon(true, true);
        }
    }

    /**
     * The icon is always switched to play, which also stops the progress task, and the click
     * listener is notified even if the video was not playing.
     */
    public final void pause() {
        if (binding.videoView.isPlaying()) {
            if (AppLogger.isLoggable(4)) {
                Log.i("RecorderVideoView", "onVideoPause() called");
                if (AppLogger.debugEnabled) {
                    L.d("RecorderVideoView", "onVideoPause() called");
                }
            }
            binding.videoView.pause();
            videoState = RecorderPlayerState.PAUSE;
        }
        updatePlayPauseIcon(false, false);
        if (isMixingMusic() && musicPlayer.isPlaying()) {
            musicPlayer.pause();
            musicState = RecorderPlayerState.PAUSE;
        }

        if (videoViewClickListener != null) {
            videoViewClickListener.onVideoStopped(true);
        }
    }

    public final boolean isVideoReady() {
        AppLogger.logDebug("RecorderVideoView", new VideoStateLogger(this));
        return (videoState == RecorderPlayerState.PREPARED || videoState == RecorderPlayerState.PLAYING || videoState == RecorderPlayerState.PAUSE);
    }

    /**
     * Skipped while the frame size is unknown, because adjustVideoSize divides by it; otherwise
     * the resize runs later through post().
     */
    public final void relayoutVideoView() {
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }

        AppLogger.logInfo("RecorderVideoView", new RelayoutLogMessage());
        post(this::adjustVideoSize);
    }

    /**
     * Fits the video inside videoContainer while keeping its aspect ratio. A 1920x1080 video
     * (ratio 1.78) in a 1000x1000 container is wider than the container, so the width stays 1000
     * and the height becomes 1000 / 1.78 = 562; a taller video keeps the height and scales the
     * width instead. The seek bar maximum and the duration text are then set to duration minus
     * startOffset.
     */
    public final void adjustVideoSize() {
        final ViewGroup.LayoutParams videoLayoutParams = binding.videoView.getLayoutParams();
        int videoRealWidth = binding.videoContainer.getWidth();
        int videoRealHeight = binding.videoContainer.getHeight();

        // fit the video's aspect ratio inside the container
        float videoRatio = (float) videoWidth / videoHeight;
        if (videoRatio > (float) videoRealWidth / videoRealHeight) {
            videoRealHeight = (int) (videoRealWidth / videoRatio);
        } else {
            videoRealWidth = (int) (videoRealHeight * videoRatio);
        }
        videoLayoutParams.width = videoRealWidth;
        videoLayoutParams.height = videoRealHeight;
        binding.videoView.setLayoutParams(videoLayoutParams);
        // Duration is computed only once and truncated to a whole tenth of a second, so 12345 ms
        // becomes 12300.
        if (duration == 0) {
            duration = binding.videoView.getDuration() / 100 * 100;
        }
        binding.seekBar.setMax(duration - startOffset);
        binding.durationText.setText(DurationFormat.format(duration - startOffset));
        if (videoListener != null) {
            videoListener.onVideoSizeChanged();
        }
        MediaEditor.getTrimEditor().seekTo(binding.videoView.getDuration() / 100 * 100);
    }

    /**
     * The progress loop is stopped first, so the task no longer reads the video view. The music
     * player is released and dropped, while the video view only stops playback and keeps its
     * binding.
     */
    public final void release() {
        removeProgressCallbacks();
        if (musicPlayer != null) {
            musicPlayer.release();
            musicState = RecorderPlayerState.RELEASE;
            musicPlayer = null;
        }
        videoState = RecorderPlayerState.RELEASE;
        binding.videoView.stopPlayback();
    }

    /**
     * getHandler() is null while the view is detached, and the task is null after
     * onDetachedFromWindow, so both are checked.
     */
    public final void removeHideCallbacks() {
        if (hideControlsTask != null && getHandler() != null) {
            getHandler().removeCallbacks(hideControlsTask);
        }
    }

    /**
     * Stops playback on the old binding, restores the defaults and builds fresh views through
     * initView; started, wasPlaying, the click listener and the music source keep their values.
     */
    public final void reset() {
        RecorderVideoViewBinding binding = this.binding;
        if (binding != null) {
            binding.videoView.stopPlayback();
        }
        removeAllViews();
        sourceUri = null;
        autoPlay = false;
        videoPlayer = null;
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        startOffset = 0;
        duration = 0;
        playerMode = PlayerMode.VIDEO;
        videoListener = null;
        videoState = musicState = RecorderPlayerState.IDLE;
        videoUri = null;
        initialized = false;
        showControls = true;
        channel = "";
        videoWidth = 0;
        videoHeight = 0;
        initView();
    }

    public final void removeProgressCallbacks() {
        handler.removeCallbacks(progressTask);
    }

    public final void setPlayIconVisible(boolean visible) {
        if (visible) {
            binding.playIcon.setVisibility(View.VISIBLE);
        } else {
            binding.playIcon.setVisibility(View.GONE);
        }
    }

    public void setVideoViewClickListener(VideoViewClickListener videoViewClickListener) {
        this.videoViewClickListener = videoViewClickListener;
    }

    /**
     * With showControls off, the controls are hidden and a hide is still scheduled; with it on,
     * they are shown, and a delayed hide is scheduled only when autoHide is set. When playing, any
     * pending progress post is removed before a new one is posted after 30 ms, so only one loop
     * runs; otherwise the loop is just stopped. The icon stays visible either way.
     */
    public final void updatePlayPauseIcon(boolean playing, boolean autoHide) {
        if (AppLogger.isLoggable(4)) {
            String message = "setPlayPauseViewIcon() called with: isPlaying = [" + playing + "]";
            Log.i("RecorderVideoView", message);
            if (AppLogger.debugEnabled) {
                L.d("RecorderVideoView", message);
            }
        }
        if (showControls) {
            updateControlsVisibility(true, autoHide);
        } else {
            updateControlsVisibility(false, true);
        }
        if (playing) {
            removeProgressCallbacks();
            handler.postDelayed(progressTask, 30);
        } else {
            removeProgressCallbacks();
        }
        if (playing) {
            binding.playIcon.setImageResource(R.drawable.icon_video_pause);
        } else {
            binding.playIcon.setImageResource(R.drawable.icon_video_play);
        }
        setPlayIconVisible(true);
    }

    @Override
    public final void onDetachedFromWindow() {
        removeHideCallbacks();
        hideControlsTask = null;
        super.onDetachedFromWindow();
    }

    /**
     * show or hide playing control views
     *
     * @param show    if show
     * @param animate whether to schedule hiding the controls after a delay
     */
    public final void updateControlsVisibility(boolean show, boolean animate) {
        if (show) {
            // Progress is synced only when the bar goes from hidden to shown, so repeated show
            // calls do not move it; the value is the current position minus startOffset.
            if (binding.seekBar.getVisibility() != View.VISIBLE) {
                binding.seekBar.setProgress((int) (binding.videoView.getCurrentPosition() - startOffset));
                binding.seekBar.setVisibility(View.VISIBLE);
                binding.durationText.setVisibility(View.VISIBLE);
                binding.controlBackground.setVisibility(View.VISIBLE);
                binding.controlContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (binding.seekBar.getVisibility() != View.GONE) {
                binding.seekBar.setVisibility(View.GONE);
                binding.durationText.setVisibility(View.GONE);
                binding.controlBackground.setVisibility(View.GONE);
                binding.controlContainer.setVisibility(View.GONE);
                binding.muteHint.setVisibility(GONE);
            }
        }
        // Any pending hide is cancelled first, so each call restarts the 4000 ms countdown instead
        // of adding a second one.
        removeHideCallbacks();
        if (animate) {
            postDelayed(hideControlsTask, 4000);
        }
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Clamps the volume to 0..1, so 1.5 becomes 1 and -0.2 becomes 0. The call is ignored until
     * the player is ready, and a failing setVolume is recorded instead of thrown.
     */
    public void setVideoVolume(float volume) {
        if (videoPlayer != null && isVideoReady()) {
            if (volume < 0) {
                volume = 0;
            } else if (volume > 1) {
                volume = 1;
            }
            try {
                videoPlayer.setVolume(volume, volume);
            } catch (Exception e) {
                // report the failure as a non-fatal crash
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Uses the same clamping and error recording as the video volume, but applies only while music
     * is being mixed.
     */
    public void setMusicVolume(float volume) {
        if (isMixingMusic()) {
            if (volume < 0) {
                volume = 0;
            } else if (volume > 1) {
                volume = 1;
            }
            try {
                musicPlayer.setVolume(volume, volume);
            } catch (Exception e) {
                // report the failure as a non-fatal crash
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }
}

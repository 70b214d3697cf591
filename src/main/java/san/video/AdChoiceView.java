/*
 * Drives one video ad on the player held by PlayerManager: attachPlayer fetches it, clears its
 * previous playback and installs this view's listeners, after which updatePlayback, setMuted and
 * isPlaying act on it. Each of those checks that player is set, so before attachPlayer they leave
 * playback untouched. Resume, mute and unmute trackers from videoInfo go to UrlReporter whenever
 * videoInfo is set, and reportVideoResult sends a duration summary to StatsCollector.
 * VideoPlayer's static counters flowState and flowShadow are also stepped here and steer one
 * branch of updatePlayback.
 */
package san.video;

import com.google.android.gms.internal.ads.y4_2;

import common.AppContextHolder;

import display.DisplayAdContext;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import media.VideoPlayer;

import player.PlayerCallbacks;
import player.PlayerManager;
import player.PlayerStatus;
import player.VideoInfo;

import report.UrlReporter;

import san.ad.AdInfo;

import session.AdContext;
import session.SessionReporter;

import stats.StatsCollector;

public final class AdChoiceView  {

    public PlayerState state = PlayerState.IDLE;
    public boolean autoPlay = true;
    public long lastPosition = 0;
    public int errorCount = 0;
    public final AdContext adContext;
    public final SessionReporter reporter;
    public final PlayerCallbacks.StateListener playerListener = new PlayerCallbacks.StateListener() {
    };
    public final PlayerCallbacks.ProgressListener progressListener = new PlayerCallbacks.ProgressListener() {
    };
    public final AdChoiceView.ViewRefListener viewListener;
    public VideoPlayer player;
    public VideoInfo videoInfo;
    public String url;
    public int retryCount;
    public int width;
    public int height;

    /**
     * adContext receives a DisplayAdContext stored as its AdContext type; each view gets its own
     * SessionReporter.
     */
    public AdChoiceView(DisplayAdContext adContext) {
        this.viewListener = new AdChoiceView.ViewRefListener(this);
        this.adContext = adContext;
        this.reporter = new SessionReporter();
    }

    /**
     * Holds the view only through a WeakReference, so the shared player keeping this listener does
     * not keep the view reachable.
     */
    public static final class ViewRefListener implements PlayerCallbacks.ViewListener {
        public final WeakReference<AdChoiceView> viewRef;

        public ViewRefListener(AdChoiceView view) {
            this.viewRef = new WeakReference<>(view);
        }
    }

    public enum PlayerState {
        IDLE,
        START,
        QUARTER,
        HALF,
        THREEQUARTER,
        STOP,
        COMPLETE;

        private PlayerState() {
        }
    }

    public final void attachPlayer() {
        // init runs before the static player is read; if it is still null nothing is attached.
        PlayerManager.init();
        VideoPlayer player = PlayerManager.player;
        this.player = player;

        if (player != null) {
            // The player is shared, so stopping and resetting it discards earlier playback before
            // this view's listeners replace the old ones.
            this.player.stop();
            this.player.reset();
            this.player.setStateListener(this.playerListener);
            this.player.setProgressListener(this.progressListener);
            this.player.setViewListener(this.viewListener);
        }

    }

    public final void updatePlayback() {
        VideoPlayer player = this.player;
        if (player == null) {
            return;
        }

        // Without status or mediaPlayer no playback step runs, but resume trackers below are still
        // sent.
        if (player.status != null && player.mediaPlayer != null) {
            PlayerStatus status = player.status;
            status.playWhenReady = true;
            // Ordinals follow san.playback.AdChoiceView: 0 IDLE, 3 PREPARED, 4 STARTED, 5 PAUSED,
            // 6 STOPPED, 7 PLAYBACKCOMPLETED, 9 ERROR; 1, 2 and 8 match no case and do nothing.
            int ordinal = status.state.ordinal();
            if (ordinal != 0) {
                // The player's control-flow counters pick the branch below.
                int state = VideoPlayer.flowState;
                int step = state + 35;
                VideoPlayer.flowShadow = step % 128;
                // With an odd step only ERROR (9) goes to the else branch; with an even step no
                // ordinal equals 63, as there are ten states, so ERROR enters this chain and
                // matches none of its cases. E.g. flowState 0 gives step 35, odd.
                if (step % 2 == 0 ? ordinal != 63 : ordinal != 9) {
                    // PREPARED and STARTED act only when mediaPlayer is not already playing;
                    // PAUSED always calls start.
                    if (ordinal == 3) {
                        if (!player.mediaPlayer.isPlaying()) {
                            player.onPrepared(player.mediaPlayer);
                        }
                    } else if (ordinal == 4) {
                        if (!player.mediaPlayer.isPlaying()) {
                            player.start();
                        }
                    } else if (ordinal == 5) {
                        player.start();
                    } else if (ordinal == 6) {
                        // STOPPED clears the retry counter and prepares again; PLAYBACKCOMPLETED
                        // first recreates the player, then does the same.
                        player.status.retryCount = 0;
                        player.prepare();
                    } else if (ordinal == 7) {
                        player.recreate();
                        player.status.retryCount = 0;
                        player.prepare();
                    }
                } else if (player.status != null) {
                    state += 113;
                    VideoPlayer.flowShadow = state % 128;
                    if (player.mediaPlayer != null) {
                        VideoPlayer.flowState = (VideoPlayer.flowShadow + 27) % 128;
                        PlayerStatus current = player.status;
                        san.playback.AdChoiceView playerState = current.state;
                        if (playerState != san.playback.AdChoiceView.ERROR && playerState != san.playback.AdChoiceView.END
                                && playerState != san.playback.AdChoiceView.IDLE) {
                            int check = VideoPlayer.flowShadow + 53;
                            int shadow = check % 128;
                            VideoPlayer.flowState = shadow;
                            if (check % 2 != 0) {
                                int divideByZero = 4 / 0;
                            }
                            if (playerState == san.playback.AdChoiceView.STOPPED) {
                                shadow += 27;
                                VideoPlayer.flowShadow = shadow % 128;
                                current.playWhenReady = true;
                                player.bindSurface();
                                player.prepare();
                            } else if (playerState == san.playback.AdChoiceView.PAUSED
                                    || playerState == san.playback.AdChoiceView.PLAYBACKCOMPLETED) {
                                player.bindSurface();
                                player.start();
                            }
                        } else {
                            // ERROR, END and IDLE are handled by opening the stored source again,
                            // with playWhenReady set.
                            current.playWhenReady = true;
                            player.open(0, current.source);
                        }
                    }
                }
            } else {
                // IDLE (ordinal 0): nothing is loaded, so the stored source is opened.
                player.open(0, player.status.source);
            }
        }

        // Runs whatever the player state, including when status or mediaPlayer was missing, as
        // long as videoInfo is set.
        if (this.reporter != null && this.videoInfo != null) {
            UrlReporter.report(this.videoInfo.resumeTrackers, AdInfo.VIDEO, this.videoInfo.adId);
        }

    }

    public final void setMuted(boolean isMuted) {
        VideoPlayer player = this.player;
        if (player != null) {
            // Mute maps to 0 and unmute to 100; clamped to 0..100 and scaled by 0.01 this gives
            // volume 0.0 or 1.0 on both channels.
            int volume = isMuted ? 0 : 100;
            int step = VideoPlayer.flowShadow + 75;
            VideoPlayer.flowState = step % 128;
            if (player.mediaPlayer != null) {
                float level = (volume < 0 ? 0 : Math.min(volume, 100)) * 0.01F;
                player.mediaPlayer.setVolume(level, level);
                int next = VideoPlayer.flowShadow + 79;
                VideoPlayer.flowState = next % 128;
            }
        }

        // Trackers are sent even when no player is attached.
        if (this.reporter != null) {
            if (isMuted && this.videoInfo != null) {
                UrlReporter.report(this.videoInfo.muteTrackers, AdInfo.VIDEO, this.videoInfo.adId);
            } else if (!isMuted && this.videoInfo != null) {
                UrlReporter.report(this.videoInfo.unmuteTrackers, AdInfo.VIDEO, this.videoInfo.adId);
            }
        }

    }

    public final boolean isPlaying() {
        VideoPlayer player = this.player;
        return player != null && player.isPlaying();
    }

    /**
     * Sends nothing unless a player is attached and both position and duration are non-zero, as
     * before playback begins.
     */
    public static void reportVideoResult(AdChoiceView view) {
        VideoPlayer player = view.player;
        if (player != null && player.getCurrentPosition() != 0 && view.player.getDuration() != 0 && view.reporter != null) {
            VideoInfo videoInfo = view.videoInfo;
            int duration = view.player.getDuration();
            int position = view.player.getCurrentPosition();
            int height = view.height;
            int width = view.width;
            if (videoInfo != null) {
                String placementId = videoInfo.placementId;
                String adId = videoInfo.adId;
                try {
                    long played = position;
                    // LinkedHashMap keeps keys in insertion order. Example: duration 30000 and
                    // position 12000 give total_duration 30000, started_duration 0,
                    // played_duration 12000 and playing_duration |12000 - 0| = 12000, in the
                    // player's own units.
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    map.put("pid", placementId);
                    map.put("ad_id", adId);
                    map.put("total_duration", String.valueOf((long) duration));
                    map.put("started_duration", String.valueOf(0L));
                    map.put("played_duration", String.valueOf(played));
                    map.put("playing_duration", String.valueOf(Math.abs(played - 0L)));
                    map.put("height", String.valueOf(height));
                    map.put("width", String.valueOf(width));
                    StatsCollector.collect(AppContextHolder.context, "Mads_VideoResult", map, 100);
                } catch (Exception e) {
                    y4_2.i("Stats.Common", e);
                }
            }
        }

    }

}

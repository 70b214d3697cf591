/*
 * Commits the trim chosen on the range seek bar: it compares the bar's range with the trim
 * editor's saved range to log a done or an edit event, writes the new size and trim times to the
 * trim editor, then applies the resulting TrimInfo to the recorder view's offsets, labels and seek
 * bar before forwarding the click to sureClickListener. The trim editor is fetched from
 * MediaEditor each time it is used.
 */
package com.synerix.android.lib.media.editor.widget;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import analytics.EventTracker;
import com.synerix.android.lib.media.editor.MediaEditor;
import com.synerix.android.recorder.base.AppLogger;
import com.synerix.android.recorder.log.L;
import kotlin.jvm.functions.Function1;
import media.range.RangeInfo;
import media.range.TrimInfo;

public final class TrimDoneClickListener implements View.OnClickListener {
    public final VideoTrimmerView trimmerView;

    public TrimDoneClickListener(VideoTrimmerView trimmerView) {
        this.trimmerView = trimmerView;
    }

    @Override
    public void onClick(View v) {
        final VideoTrimmerView with = this.trimmerView;
        // All four bar values are read before any editor write.
        long minSeekPos = with.seekBarView.getMinSeekPos();
        long maxSeekPos = with.seekBarView.getMaxSeekPos();
        final int rangeL = with.seekBarView.getRangeL();
        final int rangeR = with.seekBarView.getRangeR();
        RangeInfo savedRange = MediaEditor.getTrimEditor().getRange();
        if (savedRange == null) {
            // No saved range yet: compare against the full range.
            savedRange = new RangeInfo(with.seekBarView.getMinRangeL(), with.seekBarView.getMaxRangeR());
        }
        final RangeInfo range = savedRange;
        // An unchanged range logs trim_done; in this branch both ends are equal, so the callback
        // always sets type to "not".
        if (range.rangeL == rangeL && range.rangeR == rangeR) {
            EventTracker.logEvent("r_6_3_1video_editpage_trim_done", new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    Bundle logEvent = (Bundle) obj;
                    if (range != null) {
                        boolean z = range.rangeL != rangeL;
                        boolean z2 = range.rangeR != rangeR;
                        if (z && z2) {
                            logEvent.putString("type", "both");
                        } else if (z) {
                            logEvent.putString("type", "front");
                        } else if (z2) {
                            logEvent.putString("type", "back");
                        } else {
                            logEvent.putString("type", "not");
                        }
                    } else {
                        logEvent.putString("type", "not");
                    }
                    return null;
                }
            });
        } else {
            // A change pauses the trim editor and logs trim_edit with type front, back or both by
            // which end moved; saved 0..100 against current 10..100 gives front.
            MediaEditor.getTrimEditor().pause();
            EventTracker.logEvent("r_6_3_1video_editpage_trim_edit", new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    Bundle logEvent = (Bundle) obj;
                    boolean z = range.rangeL != rangeL;
                    boolean z2 = range.rangeR != rangeR;
                    if (z && z2) {
                        logEvent.putString("type", "both");
                    } else if (z) {
                        logEvent.putString("type", "front");
                    } else if (z2) {
                        logEvent.putString("type", "back");
                    }
                    return null;
                }
            });
        }
        // Size and trim are written in both branches, before getTrimInfo is read.
        MediaEditor.getTrimEditor().setSize(rangeL, rangeR);
        MediaEditor.getTrimEditor().setTrim(minSeekPos, maxSeekPos);
        RecorderVideoView recorderView = with.recorderView;
        TrimInfo trimInfo = MediaEditor.getTrimEditor().getTrimInfo();
        // With no TrimInfo the view's offsets and bar stay as they were, yet sureClickListener is
        // still called.
        if (trimInfo != null) {
            if (AppLogger.isLoggable(4)) {
                int counter = RecorderVideoView.counter;
                String s = "trimVideo() called with: trimInfo = [" + trimInfo + "]";
                Log.i("RecorderVideoView", s);
                if (AppLogger.debugEnabled) {
                    L.d("RecorderVideoView", s);
                }
            }
            int startOffset = recorderView.startOffset = (int) trimInfo.start;
            // Both ends are narrowed to int and the bar spans end minus start: start 2000 and end
            // 7000 give a max of 5000 and a duration label for 5000.
            long duration = (long) (recorderView.endOffset = (int) trimInfo.end) - startOffset;
            recorderView.binding.currentTimeText.setText(DurationFormat.format(0L));
            recorderView.binding.durationText.setText(DurationFormat.format(duration));
            recorderView.binding.seekBar.setMax((int) duration);
            recorderView.binding.seekBar.setProgress(0);
            // Seeking to startOffset matches progress 0 on the rebased bar.
            recorderView.seekVideo(recorderView.startOffset);
        }
        View.OnClickListener onClickListener = with.sureClickListener;
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }
}

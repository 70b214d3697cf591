/*
 * Top overlay for full-screen ads: the constructor inflates the splash top layout, keeps its
 * children and wires the privacy and skip clicks. Callers set the ad format, feed countdown text
 * to updateCountdown, and call onCountdownEnd when the countdown runs out. The format then decides
 * whether a close button appears or the finish listener fires at once. setAdFormat must come
 * first: with a null format, updateCountdown does nothing and onCountdownEnd only hides the skip
 * text.
 */
package com.brivatix.mads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerix.android.lib.media.editor.widget.IndexedClickListener;
import com.brivatix.ads.AdFormat;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public class AdTopView extends RelativeLayout {

    /**
     * Fired when the ad should be dismissed, either through onClick or when a splash countdown
     * ends.
     */
    public interface OnFinishListener {
        void onFinish();
    }

    public final ImageView divider;
    public final ImageView volumeView;
    public final ViewGroup privacyLayout;
    public final TextView privacyText;
    public final ImageView closeView;
    public final TextView skipView;

    public boolean finished = false;

    public OnFinishListener finishListener;
    public AdFormat adFormat;

    public AdTopView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        View view = View.inflate(context, R.layout.san_splash_top, this);

        divider = view.findViewById(R.id.iv_divider);
        volumeView = view.findViewById(R.id.iv_volume);
        privacyLayout = view.findViewById(R.id.rl_privacy);
        privacyText = view.findViewById(R.id.tv_privacy);
        closeView = view.findViewById(R.id.iv_close);
        skipView = view.findViewById(R.id.tv_skip);

        privacyLayout.setVisibility(VISIBLE);
        privacyLayout.setOnClickListener(new widget.PrivacyClickListener(this));
        skipView.setOnClickListener(new SkipClickListener(this));
    }

    // Forwards a click to the view's finish listener.
    public static void dispatchClick(AdTopView view, View clicked) {
        view.onClick(clicked);
    }

    /**
     * The clicked view is ignored; if no finish listener is set, the click is dropped.
     */
    private void onClick(View v) {
        if (this.finishListener != null) {
            this.finishListener.onFinish();
        }
    }

    public ImageView getVolumeView() {
        return volumeView;
    }

    /**
     * str fills the placeholder of the format's string. A format other than the three handled here
     * leaves the skip text unchanged.
     */
    public final void updateCountdown(String str) {
        if (adFormat == null) {
            return;
        }

        if (adFormat == AdFormat.REWARDED_AD) {
            this.skipView.setText(this.skipView.getContext().getString(R.string.san_countdown_rewarded, str));
        } else if (adFormat == AdFormat.INTERSTITIAL) {
            this.skipView.setText(this.skipView.getContext().getString(R.string.san_countdown_skip, str));
        } else if (adFormat == AdFormat.SPLASH) {
            this.skipView.setText(this.skipView.getContext().getString(R.string.san_countdown_splash, str));
        }
    }

    /**
     * Shows fixed text in place of the countdown and hides the close button, so only the skip
     * control is offered.
     */
    public final void showSkipText(String str) {
        this.skipView.setVisibility(View.VISIBLE);
        this.skipView.setText(str);
        if (this.closeView != null) {
            this.closeView.setVisibility(View.GONE);
        }
    }

    /**
     * For example, with INTERSTITIAL the skip text disappears and the close button becomes visible
     * and clickable. With SPLASH no close button appears and the finish listener runs immediately.
     */
    public final void onCountdownEnd() {
        if (this.skipView != null) {
            this.skipView.setVisibility(View.GONE);
        }
        if (adFormat != null) {
            if (adFormat == AdFormat.REWARDED_AD || adFormat == AdFormat.INTERSTITIAL) {
                if (this.closeView != null) {
                    this.closeView.setVisibility(View.VISIBLE);
                    // The listener is given this view and the index 2.
                    this.closeView.setOnClickListener(new IndexedClickListener(this, 2));
                }
            } else if (adFormat == AdFormat.SPLASH) {
                if (this.finishListener != null) {
                    this.finishListener.onFinish();
                }
            }
        }
    }

    public void setAdFormat(AdFormat adFormat) {
        this.adFormat = adFormat;
    }

    public void setOnFinishClickListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    /**
     * The selected state stands for muted.
     */
    public void setVolumeMute(boolean isMute) {
        volumeView.setSelected(isMute);
    }

    /**
     * The divider follows the volume icon, so no lone separator remains when the icon is hidden.
     */
    public void setVolumeVisible(boolean isVisible) {
        volumeView.setVisibility(isVisible ? VISIBLE : GONE);
        divider.setVisibility(isVisible ? VISIBLE : GONE);
    }

}

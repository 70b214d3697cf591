/*
 * Builds the top strip of a banner ad. showBanner inflates a small or medium layout into this
 * view, looks up the ad-choice, label, divider, privacy and close children, wires their click
 * listeners and decides which of them show. The finish listener given to setOnFinishClickListener
 * is only stored here, in a public field.
 */
package com.brivatix.mads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public class AdBannerTopView extends RelativeLayout {

    /**
     * Kept because inflation happens later in showBanner, not in the constructor.
     */
    public final Context context;
    public AdTopView.OnFinishListener finishListener;
    public boolean finished = false;

    public RelativeLayout adChoiceLayout;
    public TextView adText;
    public ImageView divider;
    public ViewGroup privacyLayout;
    public TextView privacyText;
    public ImageView closeButton;

    public AdBannerTopView(Context context, AttributeSet attrs) {
        super(context,attrs,0);
        this.context=context;
    }

    /**
     * Each call inflates another copy of the chosen layout into this view, so it is meant to run
     * once; the child fields stay null until it has run.
     */
    public final void showBanner(boolean showAdText, boolean isSmallBanner, boolean showCloseButton){
        int layoutRes = isSmallBanner
                ? R.layout.san_small_banner_top
                : R.layout.san_medium_banner_top;
        View view = View.inflate(context, layoutRes, this);
        adChoiceLayout = view.findViewById(R.id.rl_ad_choice);
        adText = view.findViewById(R.id.tv_ad);
        divider = view.findViewById(R.id.iv_divider);
        privacyLayout = view.findViewById(R.id.rl_privacy);
        privacyText = view.findViewById(R.id.tv_privacy);
        closeButton = view.findViewById(R.id.iv_close);

        // The privacy entry is always made visible, so the divider check at the end depends on
        // showAdText alone: with showAdText false, both the label and the divider are hidden.
        privacyLayout.setVisibility(VISIBLE);
        divider.setVisibility(VISIBLE);
        adChoiceLayout.setOnClickListener(new widget.AdChoiceClickListener(this));
        if (showCloseButton) {
            closeButton.setVisibility(VISIBLE);
            closeButton.setOnClickListener(new CloseClickListener(this));
        } else {
            closeButton.setVisibility(GONE);
        }
        adText.setVisibility(showAdText ? VISIBLE : GONE);
        // The divider only separates the privacy entry from the ad label when both are shown.
        divider.setVisibility(privacyLayout.getVisibility() == VISIBLE && showAdText ? VISIBLE : GONE);
    }

    public void setOnFinishClickListener(AdTopView.OnFinishListener listener){
        finishListener=listener;
    }
}

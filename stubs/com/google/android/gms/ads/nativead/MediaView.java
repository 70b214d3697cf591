// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): the media slot of a native ad view.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}

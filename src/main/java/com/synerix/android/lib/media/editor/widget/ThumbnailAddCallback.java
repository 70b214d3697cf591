/*
 * Receives a frame Bitmap and appends it as a new ImageView to the trimmer's frame strip, so
 * thumbnails appear in the order the callback is invoked.
 */
package com.synerix.android.lib.media.editor.widget;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class ThumbnailAddCallback implements Function1 {
    public final VideoTrimmerView trimmerView;

    public ThumbnailAddCallback(VideoTrimmerView trimmerView) {
        this.trimmerView = trimmerView;
    }

    @Override
    public final Object invoke(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        String tag = VideoTrimmerView.TAG;
        VideoTrimmerView with = this.trimmerView;
        with.getClass();
        if (bitmap == null) {
            // A null bitmap is skipped and no placeholder is added.
            return Unit.INSTANCE;
        }
        // Inflated against the strip to get its layout params but not attached, since addView
        // below attaches it.
        ImageView imageView = (ImageView) LayoutInflater.from(with.getContext()).inflate(R.layout.video_thumb_item_layout, with.binding.videoFramesLl, false);
        imageView.setImageBitmap(bitmap);
        with.binding.videoFramesLl.addView(imageView);
        return Unit.INSTANCE;
    }
}

/*
 * Frame layout that clips its children to a rounded rectangle with its own radius per corner. The
 * constructor reads the radii from styled attributes, each corner falling back to a shared radius
 * that itself defaults to the 4dp dimension. dispatchDraw draws the children into an offscreen
 * layer, erases the area outside each corner arc with a DST_OUT paint, then merges the layer back.
 * setRoundRadius replaces all four radii and redraws.
 */
package com.brivatix.mads.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.q_2;

import widget.BaseFrameLayout;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public class RoundRectFrameLayout extends BaseFrameLayout {
    /**
     * Radii in pixels; a corner whose radius is zero or negative stays square because dispatchDraw
     * skips it.
     */
    public float topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    public final Paint clearPaint, layerPaint;
    public RoundRectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, q_2.f);
            // The shared radius read first is the default for each corner below, so setting only
            // it rounds all four corners alike.
            float roundRadius = typedArray.getDimension(13, getResources().getDimensionPixelSize(R.dimen.san_common_dimens_4dp));
            topLeftRadius = typedArray.getDimension(14, roundRadius);
            topRightRadius = typedArray.getDimension(15, roundRadius);
            bottomLeftRadius = typedArray.getDimension(0, roundRadius);
            bottomRightRadius = typedArray.getDimension(1, roundRadius);
            typedArray.recycle();
        } else {
            int margin = context.getResources().getDimensionPixelSize(R.dimen.san_common_dimens_4dp);
            topLeftRadius = bottomLeftRadius = margin;
            topRightRadius = bottomRightRadius = margin;
        }
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        clearPaint = new Paint();
        clearPaint.setColor(0xffffffff);
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps the destination only where the source is absent, so filling a path with
        // this fully opaque paint turns those pixels transparent.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    // Each corner outside its arc is erased with DST_OUT, leaving rounded corners.
    @Override
    public final void dispatchDraw(Canvas canvas) {
        // The layer holds only this view's pixels, so the erasing below affects the children and
        // not what lies behind the view; restore at the end composites the result.
        canvas.saveLayer(new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        if (topLeftRadius > 0f) {
            Path path = new Path();
            path.moveTo(0f, topLeftRadius);
            path.lineTo(0f, 0f);
            path.lineTo(topLeftRadius, 0f);
            // Example with radius 8: the path runs from (0,8) to the corner (0,0) and on to (8,0).
            // The arc of the oval spanning 0 to 16 then starts at its top point and sweeps back 90
            // degrees to (0,8), so the closed shape is the corner wedge outside the circle.
            path.arcTo(new RectF(0f, 0f, topLeftRadius * 2, topLeftRadius * 2), -90f, -90);
            path.close();
            canvas.drawPath(path, clearPaint);
        }

        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0f);
            path.lineTo(width, 0f);
            path.lineTo(width, topRightRadius);
            path.arcTo(new RectF(width - topRightRadius * 2, 0f, width, topRightRadius * 2), 0f, -90f);
            path.close();
            canvas.drawPath(path, clearPaint);
        }

        if (bottomLeftRadius > 0f) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0f, height - bottomLeftRadius);
            path.lineTo(0f, height);
            path.lineTo(bottomLeftRadius, height);
            path.arcTo(new RectF(0f, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90f, 90f);
            path.close();
            canvas.drawPath(path, clearPaint);
        }

        if (bottomRightRadius > 0f) {
            // Here w holds the height and h the width, so x coordinates use h and y coordinates
            // use w.
            int w = getHeight();
            int h = getWidth();
            Path path = new Path();
            path.moveTo(h - bottomRightRadius, w);
            path.lineTo(h, w);
            path.lineTo(h, w - bottomRightRadius);
            path.arcTo(new RectF(h - bottomRightRadius * 2, w - bottomRightRadius * 2, h, w), 0f, 90f);
            path.close();
            canvas.drawPath(path, clearPaint);
        }

        canvas.restore();
    }
    /**
     * One radius for all corners; invalidate makes the next dispatchDraw use it.
     */
    public void setRoundRadius(float radius) {
        topRightRadius = topLeftRadius = bottomLeftRadius = bottomRightRadius = radius;
        invalidate();
    }
}

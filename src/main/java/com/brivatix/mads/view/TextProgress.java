/*
 * Progress bar that draws a centered text label over itself and sizes itself around that label.
 * The constructor reads text, size, extra padding, bold flag, color and maximum from styled
 * attributes, shortens the text, sets the progress and builds the paint that onMeasure and onDraw
 * rely on. Text is shortened in two ways: truncateText cuts to a fixed character count, and
 * ellipsizeToWidth cuts to fit maxLength pixels when that attribute is set. setClickCallback sends
 * clicks to an OnClickCallback.
 */
package com.brivatix.mads.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.datastore.preferences.protobuf.r0_2;
import androidx.lifecycle.q_2;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

@SuppressLint("AppCompatCustomView")
public class TextProgress extends ProgressBar {


    /**
     * A string longer than the limit from r0_2.y() becomes that many characters plus "..."; null
     * and shorter strings come back unchanged.
     */
    public static String truncateText(String s) {
        if (s != null && s.length() > r0_2.y()) {
            return s.substring(0, r0_2.y()) + "...";
        }
        return s;
    }

    /**
     * Estimates how many characters fit from the average glyph width. For example, 20 characters
     * measuring 200px against a 100px limit average 10px each, so floor(100 / 10) - 1 = 9
     * characters are kept and "..." is appended. Null, empty, a non-positive limit, or text that
     * already fits is returned as is.
     */
    public static String ellipsizeToWidth(String s, float textSize, float maxWidth) {
        if (s == null || TextUtils.isEmpty(s) || maxWidth <= 0) {
            return s;
        }

        Paint paint = new Paint();
        paint.setTextSize(textSize);
        float textLength = paint.measureText(s);
        if (textLength > maxWidth) {
            try {
                int subLength = (int) Math.floor(maxWidth / (textLength / (float) s.length())) - 1;
                // The bounds check leaves the string whole when the estimate gives zero or fewer
                // characters.
                if (subLength > 0 && subLength < s.length()) {
                    return s.substring(0, subLength) + "...";
                }
            } catch (Exception e) {
                // Do nothing. Just return the original string.
            }
        }
        return s;
    }

    /**
     * The already shortened label that onDraw and onMeasure use.
     */
    public String text;
    public int attrColor;
    public int textColor = Color.WHITE;
    public int textSize = 20;
    public int maxProgress = 100;
    public Paint textPaint;
    /**
     * Added to the padding only when a dimension is measured AT_MOST.
     */
    public int extraLeft, extraRight, extraTop, extraBottom;
    public boolean bold = false;
    /**
     * A width in pixels; 0 turns the width-based cut off.
     */
    public int maxLength = 0;

    public TextProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, q_2.g);
        if (typedArray != null) {
            // 14dp is the size used when the attribute is absent.
            textSize = getResources().getDimensionPixelSize(R.dimen.san_common_dimens_14dp);
            textSize = typedArray.getDimensionPixelSize(5, textSize);

            extraLeft = typedArray.getDimensionPixelSize(9, 0);
            extraRight = typedArray.getDimensionPixelSize(10, 0);
            extraTop = typedArray.getDimensionPixelSize(11, 0);
            extraBottom = typedArray.getDimensionPixelSize(8, 0);

            bold = typedArray.getBoolean(6, false);
            text = typedArray.getString(4);
            text = truncateText(text);

            maxLength = typedArray.getDimensionPixelSize(12, 0);
            if (maxLength > 0) {
                text = ellipsizeToWidth(text, textSize, maxLength);
            }

            attrColor = typedArray.getColor(7, Color.WHITE);
            typedArray.getColor(0, getResources().getColor(R.color.san_color_00ca89));
            maxProgress = typedArray.getInteger(2, 100);
            typedArray.getInteger(1, maxProgress);
            typedArray.recycle();
        }
        // Starts the bar at maxProgress, so with the default of 100 and the bar's default maximum
        // the bar shows full.
        setProgress(maxProgress);
        textColor = attrColor;
        // The paint is built once here; CENTER alignment makes the x passed to drawText the middle
        // of the label.
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setAntiAlias(true);
            if (bold) {
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }

    /**
     * Each call replaces any click listener set before.
     */
    public final void setClickCallback(OnClickCallback onClickCallback) {
        setOnClickListener(new ProgressClickListener(onClickCallback));
    }

    public String getText() {
        return text;
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing and measuring until the constructor has built the paint.
        if (textPaint == null) {
            return;
        }
        if (getMeasuredWidth() != 0) {
            // Secondary progress is cleared on every draw once the view has a width.
            setSecondaryProgress(0);
        }
        textPaint.setColor(textColor);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Vertically centers the text baseline, nudged up by 2px.
        float dy = (getHeight() - fontMetrics.bottom - fontMetrics.top) / 2;
        // Example: height 40 with font top -15 and bottom 4 gives (40 - 4 + 15) / 2 = 25.5, so the
        // baseline sits at 23.5.
        dy -= 2;
        if (getText() != null) {
            canvas.drawText(getText(), getWidth() / 2.0f, dy, textPaint);
        }
    }

    @Override
    public final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        if (textPaint == null) {
            return;
        }
        int width = getSuggestedMinimumWidth();
        int height = getSuggestedMinimumHeight();

        if (textPaint != null) {
            int modeWidth = View.MeasureSpec.getMode(i);
            int sizeWidth = View.MeasureSpec.getSize(i);
            // AT_MOST sizes to the label without comparing against sizeWidth. For example, text
            // 60px wide with padding 8 + 8 and extras 4 + 4 gives 84.
            if (modeWidth == MeasureSpec.AT_MOST) {
                if (text != null) {
                    int textWidth = (int) textPaint.measureText(text);
                    width = getPaddingLeft() + textWidth + getPaddingRight() + extraLeft
                            + extraRight;
                }
            } else if (modeWidth == MeasureSpec.EXACTLY) {
                width = sizeWidth;
            } else if (modeWidth == MeasureSpec.UNSPECIFIED) {
                // With UNSPECIFIED, the larger of the suggested minimum and the spec size wins.
                width = Math.max(width, sizeWidth);
            }
        }
        if (textPaint != null) {
            int modeHeight = View.MeasureSpec.getMode(i2);
            int sizeHeight = View.MeasureSpec.getSize(i2);
            if (modeHeight == MeasureSpec.AT_MOST) {
                // ascent is negative, so negating it and adding descent gives the full font
                // height.
                float fontHeight = -textPaint.ascent();
                int height2 = (int) (fontHeight + textPaint.descent());
                height = getPaddingTop() + height2 + getPaddingBottom() + extraTop +
                        extraBottom;
            } else if (modeHeight == MeasureSpec.EXACTLY) {
                height = sizeHeight;
            } else if (modeHeight == MeasureSpec.UNSPECIFIED) {
                height = Math.max(height, sizeHeight);
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Only invalidate is called, so the view redraws with the new text but is not measured again.
     */
    public void setText(String text) {
        this.text = truncateText(text);
        if (maxLength > 0) {
            this.text = ellipsizeToWidth(text, textSize, maxLength);
        }
        invalidate();
    }

    public interface OnClickCallback {
        void onClick();
    }
}

/*
 * Handles a brush-size seek bar in BrushColorView. While the thumb is dragged, a size preview
 * panel is shown, and the color preview square is resized in proportion to progress. When a brush
 * view is attached, the resulting brush size is saved to preferences. The size is progress percent
 * of BrushColorView.baseSize: progress 50 with a baseSize of 40 gives 0.5 × 40 = 20.0.
 */
package com.synerix.android.lib.brush.widget

import android.content.SharedPreferences
import android.util.Log
import android.view.ViewGroup
import android.widget.SeekBar
import com.synerix.android.lib.feedback.Utf8Util
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L

public class PaintSizeChangeListener(colorView: BrushColorView) : SeekBar.OnSeekBarChangeListener {
    public final val colorView: BrushColorView

    init {
        var colorView: BrushColorView = colorView;
        this.colorView = colorView;
    }
    public override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean): Unit {
        // Progress below BrushColorView.sizePercent is ignored, and the preview and stored size
        // keep their last values, which makes that percentage a floor.
        if (progress >= BrushColorView.sizePercent) {
            var factor: Float = progress * 1.0f / 100;
            var colorImageViewLayoutParams: ViewGroup.LayoutParams = colorView.binding.colorPreview.layoutParams;
            colorImageViewLayoutParams.width = Utf8Util.roundFloat(factor * BrushColorView.baseSize);
            colorImageViewLayoutParams.height = Utf8Util.roundFloat(factor * BrushColorView.baseSize);
            colorView.binding.colorPreview.setLayoutParams(colorImageViewLayoutParams);
            // Reads sizeSeekBar's own progress rather than the progress argument, so the stored
            // size follows that bar even if this listener is attached elsewhere.
            var value: Float = colorView.binding.sizeSeekBar.progress * 1.0f / 100 * BrushColorView.baseSize * 1.0f;
            if (colorView.brushView != null) {
                require((value >= 0.0f)) { "size can't be less than 0"; }
                var pref: SharedPreferences = AppPrefs.appPrefs;
                var editor: SharedPreferences.Editor = pref.edit();
                editor.putFloat("brush_paint_size", value);
                editor.apply();
                if (AppLogger.isLoggable(4)) {
                    var msg: String = "method->changePaintSize size: " + value;
                    Log.i("MiddleDoodleView", msg);
                    if (AppLogger.debugEnabled) {
                        L.d("MiddleDoodleView", msg);
                    }
                }
            }
        }
    }
    /**
     * 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden panel keeps its layout space
     * between drags.
     */
    public override fun onStartTrackingTouch(seekBar: SeekBar?): Unit {
        colorView.binding.sizePreviewLayout.visibility = 0;
    }
    public override fun onStopTrackingTouch(seekBar: SeekBar?): Unit {
        colorView.binding.sizePreviewLayout.visibility = 4;
    }
}

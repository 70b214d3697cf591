/*
 * Click handler for one color swatch in a BrushColorView list. It records the tapped color string
 * as the adapter's selection. When that color differs from the brush view's current color, it
 * marks the paint dirty and stores the color under a preference key. Finally it tints the preview
 * with the color and asks the adapter to redraw so the selection mark moves.
 */
package com.synerix.android.lib.brush.widget

import android.content.SharedPreferences
import android.graphics.Color
import android.view.View
import com.synerix.android.recorder.base.app.AppPrefs

public class BrushColorClickListener(adapter: BrushColorView.ColorAdapter, colorView: BrushColorView, position: Int) : View.OnClickListener {
    public final val adapter: BrushColorView.ColorAdapter
    public final val colorView: BrushColorView
    public final val position: Int

    init {
        var adapter: BrushColorView.ColorAdapter = adapter;
        var colorView: BrushColorView = colorView;
        var position: Int = position;
        this.adapter = adapter;
        this.colorView = colorView;
        this.position = position;

    }
    public override fun onClick(v: View?): Unit {
        var colors: List<String> = colorView.colors;
        var colorStr: String = colors[position];
        adapter.selectedColor = colorStr;
        var brushView: BrushView? = colorView.brushView;
        if (brushView != null) {

            // Only a real change marks the paint dirty and rewrites the stored color; tapping the
            // color that is already active skips both.
            if (colorStr != brushView.getColorStr()) {
                brushView.paintDirty = true;
                var pref: SharedPreferences = AppPrefs.appPrefs;
                var editor: SharedPreferences.Editor = pref.edit();
                AppPrefs.saveString("brush_paint_color", colorStr);
                editor.apply();
            }
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // entry in colors must be a valid color string.
        var backgroundColor: Int = Color.parseColor(colors[position]);
        colorView.binding.colorPreview.setBackgroundColor(backgroundColor);
        adapter.notifyDataSetChanged();
    }
}

/*
 * Hosts the brush color panel. It inflates a bound layout and wires the size seek bar, confirm
 * button and touch area to their listeners. It also supplies an adapter that shows a fixed palette
 * of hex colors as swatches. The adapter enlarges and raises the swatch whose string equals
 * selectedColor, and gives each swatch a click listener that receives the adapter, this view and
 * the position. The owner must assign brushView for the color and size reports to carry values.
 * The confirm button logs first and then forwards to sureClickListener.
 */
package com.synerix.android.lib.brush.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.synerix.android.lib.recorder.util.dp2px
import databinding.BrushColorBinding
import kotlin.math.roundToInt
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class BrushColorView(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet) {
    lateinit var binding: BrushColorBinding
    /**
     * Called by the confirm button's listener after it logs the color change; when null, a tap is
     * only logged.
     */
    var sureClickListener: View.OnClickListener? = null
    /**
     * Stays null until the owner assigns it, so readers such as the report bundle use safe calls.
     */
    var brushView: BrushView? = null
    /**
     * Palette in display order; every entry must be a string Color.parseColor accepts, since each
     * bind parses one.
     */
    val colors = listOf(
        "#ffffff",
        "#afafaf",
        "#000000",
        "#d32020",
        "#ff3b00",
        "#fa6400",
        "#ffd62c",
        "#6dd400",
        "#32c5ff",
        "#0091ff",
        "#6236ff",
        "#e000ff",
        "#ff9696",
    )

    init {
        // Attaching to this frame (last argument true) makes the panel a child, so binding's views
        // are live once init ends.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_brush_color,
            this,
            true
        )
        // Each listener gets this view so it can reach brushView and sureClickListener.
        binding.sizeSeekBar.setOnSeekBarChangeListener(PaintSizeChangeListener(this))
        binding.sureButton.setOnClickListener(ToolbarClickListener(this, CLICK_OK))
        binding.touchArea.setOnTouchListener(BrushTouchListener())
    }

    fun setOnSureClickListener(listener: View.OnClickListener) {
        sureClickListener = listener
    }

    /**
     * mColor seeds the highlighted swatch; matching is by exact string, so a stored color written
     * in another case or form highlights nothing.
     */
    inner class ColorAdapter(mColor: String) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var selectedColor: String = mColor
        override fun getItemCount(): Int {
            return colors.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // The cast requires the item layout's root to be an ImageView, or view creation
            // throws.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_color_view_item, parent, false) as ImageView
            return ColorViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is ColorViewHolder ->
                    holder.imageView.apply {
                        scaleType = ImageView.ScaleType.FIT_XY
                        background = ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.bg_color_board_item,
                            null
                        )
                        // A fresh rectangle filled with the palette color becomes the image, so
                        // the background drawable shows around it when padding is added.
                        val drawable = GradientDrawable().apply {
                            this.shape = GradientDrawable.RECTANGLE
                            this.setColor(Color.parseColor(this@BrushColorView.colors[position]))
                        }
                        setImageDrawable(drawable)
                        isSelected = colors[position].contentEquals(selectedColor)
                        if (isSelected) {
                            // Gives 3 dp of padding and 2 dp of elevation; at density 2.75, for
                            // example, pad is 8.25 rounded to 8 px and elevation is 5.5 px.
                            val pad = ((this@BrushColorView.resources.displayMetrics.density) * 3).roundToInt()
                            setPadding(pad, pad, pad, pad)
                            scaleX = 1.1f
                            scaleY = 1.1f
                            elevation = 2 * (this@BrushColorView.resources.displayMetrics.density)
                        } else {
                            // Every property set in the selected branch is reset here, because a
                            // recycled holder may have shown a selected swatch before.
                            setPadding(0, 0, 0, 0)
                            scaleX = 1.0f
                            scaleY = 1.0f
                            elevation = 0f
                        }
                        // A new listener on each bind ties the swatch to its current position.
                        setOnClickListener(
                            BrushColorClickListener(this@ColorAdapter, this@BrushColorView, position)
                        )
                    }
            }
        }

        private inner class ColorViewHolder(val imageView: ImageView) :
            RecyclerView.ViewHolder(imageView)
    }

    companion object {
        @JvmField
        val baseSize = dp2px(30f).toFloat()
        /**
         * Percentage of baseSize that one dp takes, truncated; for example, if 1 dp is 3 px and 30
         * dp is 90 px, 3 / 90 * 100 = 3.33 gives 3.
         */
        val sizePercent = (dp2px(1f) * 1f / baseSize * 100).toInt()
    }
}

/*
 * A ViewPager that forwards every touch event to one optional listener before normal dispatch
 * runs.
 */
package com.synerix.android.screen.recorder.ui.view.banner

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class BannerViewPager : ViewPager
{
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private var touchListener: TouchListener? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean
    {
        // The listener is called before super, so it sees each event, even ones the pager or its
        // children later consume, and it cannot stop dispatch.
        touchListener?.onTouch(this, ev)
        return super.dispatchTouchEvent(ev)
    }

    fun setTouchListener(touchListener: TouchListener)
    {
        this.touchListener = touchListener
    }

    interface TouchListener
    {
        fun onTouch(pager: ViewPager?, ev: MotionEvent)
    }
}

/*
 * A ViewPager whose touch interception swallows IllegalArgumentException from the base class and
 * reports the event as not intercepted, so its children still receive it.
 */
package com.synerix.android.lib.media.editor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class ViewPagerExt(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Ignore IllegalArgumentException thrown by ViewPager while intercepting touches
        return try {
            super.onInterceptTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}

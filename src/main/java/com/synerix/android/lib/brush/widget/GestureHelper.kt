/*
 * Wraps an Android GestureDetector around a forwarder that passes each gesture callback to a
 * caller-supplied BrushGestureListener and adds scroll-start and scroll-end events. The forwarder
 * tracks whether a scroll is in progress: the first onScroll after a down fires onScrollStart.
 * onTouchUp fires onScrollEnd if a scroll was active, but the detector never calls onTouchUp, so
 * the owner of the touch stream must invoke it on finger lift. GestureAdapter gives listeners
 * no-op tap, fling and press handling, so subclasses supply only onDown, onScroll and the three
 * extra hooks.
 */
package com.synerix.android.lib.brush.widget

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

public class GestureHelper(context: Context, listener: GestureHelper.BrushGestureListener) {
    public final val detector: GestureDetector
    public final val forwarder: GestureHelper.GestureForwarder
    public final val enabled: Boolean

    /**
     * Sits between the detector and the real listener, so the detector only ever talks to this
     * object and the scroll bookkeeping cannot be bypassed.
     */
    public inner class GestureForwarder(delegate: GestureHelper.BrushGestureListener) : GestureHelper.BrushGestureListener {
        /**
         * True from the first onScroll of a gesture until onTouchUp or the next onDown clears it;
         * this keeps onScrollStart to one call per gesture.
         */
        public var scrolling: Boolean = false
        public final val delegate: GestureHelper.BrushGestureListener

        init {
            var delegate: GestureHelper.BrushGestureListener = delegate;
            this.delegate = delegate;

        }
        public override fun onScrollStart(event: MotionEvent): Unit {
            delegate.onScrollStart(event);
        }
        public override fun onScrollEnd(event: MotionEvent): Unit {
            delegate.onScrollEnd(event);
        }
        /**
         * The delegate sees the lift first, so at the end of a drag it receives onTouchUp and then
         * onScrollEnd with the same event.
         */
        public override fun onTouchUp(e: MotionEvent): Unit {
            delegate.onTouchUp(e);
            if (scrolling) {
                scrolling = false;
                onScrollEnd(e);
            }
        }
        public override fun onDoubleTap(e: MotionEvent): Boolean {
            return delegate.onDoubleTap(e);
        }
        public override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            return delegate.onDoubleTapEvent(e);
        }
        /**
         * Clearing the flag here drops a scroll that never got onTouchUp, and no onScrollEnd is
         * sent for it.
         */
        public override fun onDown(e: MotionEvent): Boolean {
            scrolling = false;
            return delegate.onDown(e);
        }
        public override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            return delegate.onFling(e1, e2, velocityX, velocityY);
        }
        public override fun onLongPress(e: MotionEvent): Unit {
            delegate.onLongPress(e);
        }
        public override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            var wasEnabled: Boolean = enabled;
            // Scroll start is reported with e1, the down event that began the gesture, so the
            // listener learns where the drag started rather than where the finger is now.
            if (!scrolling) {
                scrolling = true;
                onScrollStart(e1);
            }
            var event: MotionEvent = MotionEvent.obtain(e2);
            return delegate.onScroll(e1, e2, distanceX, distanceY);
        }
        public override fun onShowPress(e: MotionEvent): Unit {
            delegate.onShowPress(e);
        }
        public override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            return delegate.onSingleTapConfirmed(e);
        }
        public override fun onSingleTapUp(e: MotionEvent): Boolean {
            return delegate.onSingleTapUp(e);
        }
    }

    /**
     * Adds three hooks to the detector's two listener interfaces: GestureForwarder raises the
     * scroll pair, and onTouchUp comes from whoever feeds the touch events.
     */
    public interface BrushGestureListener : GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
        public fun onScrollStart(event: MotionEvent): Unit
        public fun onScrollEnd(event: MotionEvent): Unit
        public fun onTouchUp(e: MotionEvent): Unit
    }

    /**
     * The final overrides return false, so the detector treats those gestures as unconsumed, and
     * subclasses cannot change them.
     */
    public abstract class GestureAdapter() : GestureHelper.BrushGestureListener {
        public final override fun onDoubleTap(e: MotionEvent): Boolean {
            return false;
        }
        public final override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            return false;
        }
        public final override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            return false;
        }
        public final override fun onLongPress(e: MotionEvent): Unit {
        }
        public final override fun onShowPress(e: MotionEvent): Unit {
        }
        public final override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            return false;
        }
        public final override fun onSingleTapUp(e: MotionEvent): Boolean {
            return false;
        }
    }

    init {
        var context: Context = context;
        var listener: GestureHelper.BrushGestureListener = listener;
        this.enabled = true;
        this.forwarder = GestureForwarder(listener);
        this.detector = GestureDetector(context, this.forwarder);
        // Registers the forwarder for double-tap callbacks as well, so those also reach the
        // delegate through the same object.
        detector.setOnDoubleTapListener(this.forwarder);
    }
}

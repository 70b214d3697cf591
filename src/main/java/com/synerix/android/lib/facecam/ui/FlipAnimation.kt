/*
 * Flips a view about the Y axis from 0 to 180 degrees, with each frame's matrix built by a
 * graphics Camera. The initialize method sets the pivot, a 500 ms duration and a decelerating
 * curve.
 */
package com.synerix.android.lib.facecam.ui

import android.graphics.Camera
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.Transformation

class FlipAnimation : Animation() {
    private val mCamera = Camera()
    var pivotX = 0f
    var pivotY = 0f


    override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
        val matrix = transformation.matrix
        val camera = mCamera
        camera.save()
        camera.rotateY(180 * interpolatedTime)
        camera.getMatrix(matrix)
        // Moving by minus the pivot first and back afterwards makes the view turn about the pivot,
        // not its top-left corner.
        matrix.preTranslate(-pivotX, -pivotY)
        matrix.postTranslate(pivotX, pivotY)
        camera.restore()
    }

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        pivotX = (width / 2).toFloat()
        pivotY = (width / 2).toFloat()
        duration = 500
        interpolator = DecelerateInterpolator()
    }


}

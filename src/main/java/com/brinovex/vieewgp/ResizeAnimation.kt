/*
 * Each frame sets a linearly interpolated height and requests layout: start 0 and end 300 at time
 * 0.5 give 150. willChangeBounds tells the framework that the bounds change.
 */
package com.brinovex.vieewgp

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Moves the view's height from start to end, in pixels.
 */
class ResizeAnimation(private val view: View, private val start: Int, private val end: Int) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        view.layoutParams.height = start + ((end - start) * interpolatedTime).toInt()
        view.requestLayout()
    }

    override fun willChangeBounds() = true
}

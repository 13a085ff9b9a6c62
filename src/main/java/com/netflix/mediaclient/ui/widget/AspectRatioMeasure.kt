/*
 * Rewrites a width and height measure spec pair in place to keep a width-to-height ratio. Callers
 * fill Spec with the incoming specs, call updateMeasureSpec, then read the results back.
 */
package com.netflix.mediaclient.ui.widget

import android.view.View
import android.view.ViewGroup

object AspectRatioMeasure {
    fun updateMeasureSpec(spec: Spec,
                          aspectRatio: Float?,
                          layoutParams: ViewGroup.LayoutParams?,
                          widthPadding: Int,
                          heightPadding: Int) {
        if (aspectRatio == null || aspectRatio <= 0f) {
            return
        }
        layoutParams ?: return

        // Height is tested first, so when both params are 0 or WRAP_CONTENT, only height is
        // derived.
        if (layoutParams.height == 0 || layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // With width size 400, widthPadding 20 and ratio 2, this gives 190; adding
            // heightPadding 10 gives 200, which resolveSize then limits by the incoming height
            // spec.
            val height = View.MeasureSpec.getSize(spec.width).minus(widthPadding) / aspectRatio
            spec.height = View.MeasureSpec.makeMeasureSpec(
                    View.resolveSize((height.plus(heightPadding)).toInt(), spec.height),
                    View.MeasureSpec.EXACTLY)
            return
        }

        if (layoutParams.width == 0 || layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            val height = View.MeasureSpec.getSize(spec.height).minus(heightPadding)

            spec.width = View.MeasureSpec.makeMeasureSpec(
                    View.resolveSize((height.times(aspectRatio).plus(widthPadding)).toInt(), spec.width),
                    View.MeasureSpec.EXACTLY)
        }
    }

    class Spec {
        var width: Int = 0
        var height: Int = 0
    }
}

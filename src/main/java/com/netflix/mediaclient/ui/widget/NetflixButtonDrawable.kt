package com.netflix.mediaclient.ui.widget

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import com.netflix.android.volley.logging.Logger

/**
 * NetflixButtonDrawable represents the standard Netflix button. It is built from the given
 * button attributes: button color, ripple color, stroke color, stroke width and corner radius.
 *
 * The standard button drawable uses a RippleDrawable for the background.
 */
class NetflixButtonDrawable(attributes: NetflixButtonAttributes) : RippleDrawable(
    createRippleColor(attributes),
    createBackground(attributes),
    createMask(attributes)
) {
    companion object: Logger("NetflixButtonDrawable"){
        /*
         * Creates the drawable to be used for the button background, carrying the stroke
         * and fill properties.
         */
        private fun createBackground(attributes: NetflixButtonAttributes): Drawable? {
            // Borderless ripples have no background.
            if (attributes.borderlessRipple) {
                // With no content layer and no mask, RippleDrawable draws the ripple unbounded.
                return null
            }
            return GradientDrawable().apply {
                // A zero or negative width draws no stroke at all.
                if (attributes.strokeWidth > 0) {
                    setStroke(attributes.strokeWidth, attributes.strokeColor)
                }
                setColor(attributes.buttonColor)
                // Uses the same radius as the mask, so the ripple stays inside the rounded
                // background.
                cornerRadius = attributes.cornerRadius
            }
        }

        /*
         * Creates the drawable to be used for the button mask, a rounded rectangle with the
         * button's corner radius on every corner.
         */
        private fun createMask(attributes: NetflixButtonAttributes): Drawable? {
            // Borderless ripples have no mask.
            if (attributes.borderlessRipple) {
                return null
            }

            // RoundRectShape takes eight values, an x and y radius per corner, so a radius of 8f
            // becomes eight 8f entries; the null inset and inner radii leave the rectangle solid.
            val attributesFloatArray = attributes.cornerRadius.let {
                floatArrayOf(it, it, it, it, it, it, it, it)
            }

            return ShapeDrawable().apply {
                shape = RoundRectShape(attributesFloatArray, null, null)
            }
        }

        /*
         * Creates the ColorStateList to be used for the ripple color.
         */
        private fun createRippleColor(attributes: NetflixButtonAttributes): ColorStateList {
            // Uses one color for every state.
            return ColorStateList.valueOf(attributes.rippleColor)
        }
    }

}

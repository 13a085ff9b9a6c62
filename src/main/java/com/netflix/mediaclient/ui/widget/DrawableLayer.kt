/*
 * Draws one optional drawable over a view, passing the view's state, tint, hotspot and layout
 * direction on to it. Bounds are computed lazily. Setting a drawable or onMeasured marks them
 * dirty, and the next draw places the drawable by its intrinsic size and gravity. When
 * insidePadding is true the drawable is placed within the whole view; otherwise it is placed
 * inside the padding.
 */
package com.netflix.mediaclient.ui.widget

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import com.netflix.android.volley.logging.Logger

class DrawableLayer(private val view: View, private val insidePadding: Boolean = true) : NetflixImageView.Layer {
    var drawable: Drawable? = null
        set(value) {
            // The old drawable's callback is cleared and it is unscheduled, so it stops
            // invalidating the view. The new one gets the current tint, callback, direction and
            // state before layout is requested.
            if (field != value) {
                field?.let {
                    it.callback = null
                    view.unscheduleDrawable(it)
                }
                field = value
                value?.setTintList(tintList)
                value?.setTintMode(tintMode)
                value?.callback = view
                if (NetflixImageView.SUPPORT_DRAWABLE_LAYOUT_DIRECTION) {
                    value?.layoutDirection = view.layoutDirection
                }
                drawableStateChanged()
                boundsDirty = true
                view.requestLayout()
            }
        }

    private var boundsDirty = true
    private val containerRect = Rect()
    private val outRect = Rect()

    var tintList: ColorStateList? = null
        set(value) {
            if (field != value) {
                field = value
                drawable?.setTintList(value)
            }
        }

    var tintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN
        set(value) {
            if (field != value) {
                field = value
                drawable?.setTintMode(value)
            }
        }

    /**
     * The default FILL is set without the setter and already carries both horizontal and vertical
     * bits.
     */
    var gravity = Gravity.FILL
        set(value) {
            if (field != value) {
                // Fall back to start/top when no horizontal/vertical gravity is given
                var newValue = value
                // For example, CENTER_VERTICAL has no horizontal bits, so it is stored as
                // CENTER_VERTICAL or START.
                if (newValue and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK == 0) {
                    newValue = newValue or Gravity.START
                }
                if (newValue and Gravity.VERTICAL_GRAVITY_MASK == 0) {
                    newValue = newValue or Gravity.TOP
                }
                field = newValue

                // The bounds are not marked dirty here, so a new gravity is applied only on the
                // first draw after onMeasured.
                if (drawable != null) {
                    view.requestLayout()
                }
            }
        }

    init {
        view.layoutDirection
    }

    override fun setLayoutDirection(value: Int) {
        if (NetflixImageView.SUPPORT_DRAWABLE_LAYOUT_DIRECTION) {
            drawable?.layoutDirection = value
        }
    }

    override fun getLayoutDirection(): Int {
        if (NetflixImageView.SUPPORT_DRAWABLE_LAYOUT_DIRECTION) {
            // The drawable's direction is preferred when supported; otherwise the view's direction
            // is returned.
            drawable?.layoutDirection?.let {
                return it
            }
        }
        return view.layoutDirection
    }

    /**
     * This is an identity check, so it is true only for the current drawable instance.
     */
    override fun verifyDrawable(who: Drawable) = who === drawable

    override fun jumpDrawablesToCurrentState() {
        drawable?.jumpToCurrentState()
    }

    override fun drawableStateChanged() {
        // Only stateful drawables receive the view's drawable state.
        drawable?.takeIf { it.isStateful }?.apply {
            setState(view.drawableState)
        }
    }

    override fun drawableHotspotChanged(x: Float, y: Float) {
        drawable?.setHotspot(x, y)
    }

    override fun draw(canvas: Canvas) {
        drawable?.let {
            if (boundsDirty) {
                boundsDirty = false
                if (insidePadding) {
                    containerRect.set(0, 0, view.width, view.height)

                } else {
                    containerRect.set(view.paddingLeft, view.paddingTop,
                            view.width - view.paddingRight, view.height - view.paddingBottom)
                }

                // With a 48x48 intrinsic size, a 200x100 container and CENTER gravity, outRect is
                // (76, 26, 124, 74).
                Gravity.apply(gravity, it.intrinsicWidth, it.intrinsicHeight, containerRect, outRect, view.layoutDirection)

                it.bounds = outRect
            }

            it.draw(canvas)
        }
    }

    /**
     * The bounds are invalidated so the next draw recomputes them from the new view size.
     */
    override fun onMeasured(measuredWidth: Int, measuredHeight: Int) {
        boundsDirty = true
    }

    companion object : Logger("DrawableLayer")
}

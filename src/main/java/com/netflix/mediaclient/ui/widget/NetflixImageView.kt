package com.netflix.mediaclient.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The SDK's image view. A Layer (see DrawableLayer) is a drawable drawn by a view, which hands it
 * the view's drawable callbacks.
 */
open class NetflixImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    interface Layer {
        fun setLayoutDirection(value: Int)
        fun getLayoutDirection(): Int
        fun verifyDrawable(who: Drawable): Boolean
        fun jumpDrawablesToCurrentState()
        fun drawableStateChanged()
        fun drawableHotspotChanged(x: Float, y: Float)
        fun draw(canvas: Canvas)
        fun onMeasured(measuredWidth: Int, measuredHeight: Int)
    }

    companion object {
        /** Drawable.setLayoutDirection exists from API 23. */
        @JvmField
        val SUPPORT_DRAWABLE_LAYOUT_DIRECTION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }
}

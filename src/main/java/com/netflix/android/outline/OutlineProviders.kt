package com.netflix.android.outline

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Rounds the view's corners by [cornerRadius] pixels, inside its padding unless [overridePad] is set.
 * A default provider ([isDefault]) takes the background's outline instead.
 */
class RadiusOutlineProvider(
    private val overridePad: Boolean,
    private val cornerRadius: Int,
    private val isDefault: Boolean
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        if (isDefault) return BACKGROUND.getOutline(view, outline)
        if (overridePad) {
            outline.setRoundRect(0, 0, view.width, view.height, cornerRadius.toFloat())
        } else {
            outline.setRoundRect(
                view.paddingLeft, view.paddingTop, view.width - view.paddingRight,
                view.height - view.paddingBottom, cornerRadius.toFloat()
            )
        }
    }
}

/** The outline of the view's bounds. */
class DefaultOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRect(0, 0, view.width, view.height)
    }
}

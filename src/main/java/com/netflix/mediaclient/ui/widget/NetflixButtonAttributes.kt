package com.netflix.mediaclient.ui.widget

/**
 * What NetflixButtonDrawable draws: fill, stroke, corner radius and ripple colour; a borderless
 * ripple has no fill.
 */
data class NetflixButtonAttributes(
    val buttonColor: Int,
    val rippleColor: Int,
    val strokeColor: Int,
    val strokeWidth: Int,
    val cornerRadius: Float,
    val borderlessRipple: Boolean = false
)

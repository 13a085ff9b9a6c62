package com.netflix.mediaclient.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.netflix.nfgsdk.R

/**
 * The SDK's text button: its text on the standard button drawable (NetflixButtonDrawable).
 */
open class NetflixTextButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        isClickable = true
        isFocusable = true
        gravity = Gravity.CENTER
        setTextColor(ContextCompat.getColorStateList(context, R.color.netflix_button_text))
        background = NetflixButtonDrawable(NetflixButtonAttributes(
            buttonColor = ContextCompat.getColor(context, R.color.netflix_button),
            rippleColor = ContextCompat.getColor(context, R.color.netflix_button_ripple),
            strokeColor = ContextCompat.getColor(context, R.color.netflix_button_ripple),
            strokeWidth = 0,
            cornerRadius = resources.getDimension(R.dimen.netflix_button_corner_radius)
        ))
    }
}

/*
 * Shows a country flag image in a horizontal, wrap-content row. Accessibility services announce it
 * as a button with a country-code description. Each updateFlag call loads the flag image for a
 * given country code into the row.
 */
package com.netflix.mediaclient.ui.auth.login.phone

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.netflix.mediaclient.ui.widget.NetflixImageView
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.WidgetCountryFlagPickerBinding

class CountryFlagPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {
    private val binding = WidgetCountryFlagPickerBinding.inflate(LayoutInflater.from(context), this)
    private val flagImage: NetflixImageView = binding.flagImage

    init {
        orientation = HORIZONTAL
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        contentDescription = context.getString(R.string.accessibility_country_code)
    }

    /**
     * Reporting Button's class name makes screen readers announce this layout as a button.
     */
    override fun getAccessibilityClassName(): CharSequence {
        return Button::class.java.name
    }

    fun updateFlag(countryCode: String) {
        val flagUrl = CountryFlagUtils.getCountryFlagAssetUrl(countryCode)
        // Glide ties the request to the context's lifecycle, and a later call replaces any earlier
        // load into the same image view.
        Glide.with(context).load(flagUrl).into(flagImage)
    }
}

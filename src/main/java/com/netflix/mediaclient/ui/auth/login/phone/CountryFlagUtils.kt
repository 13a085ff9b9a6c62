package com.netflix.mediaclient.ui.auth.login.phone

import java.util.Locale

/**
 * Where a country's flag image is found: the app's assets, under flags/, named by the country code.
 */
object CountryFlagUtils {
    fun getCountryFlagAssetUrl(countryCode: String): String =
        "file:///android_asset/flags/" + countryCode.lowercase(Locale.ROOT) + ".png"
}

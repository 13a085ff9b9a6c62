/*
 * Gives views either rounded-corner outlines or a default outline, and clips each view to it. All
 * of them draw from one file-level cache, so every view that asks for the same radius, or for the
 * default, shares one provider instance. Both functions look up or create the provider under a
 * string key and then install it on the view.
 */
package com.netflix.android.outline

import android.view.View
import android.view.ViewOutlineProvider

/**
 * Entries are added but never removed, so each distinct radius used adds one provider for the life
 * of the process.
 */
private val outlineProviders: LinkedHashMap<String, ViewOutlineProvider> = LinkedHashMap()

// Cache key of a provider: "<radius>|<overridePad>|<isDefault>"
private fun outlineKey(radius: Int? = null, overridePad: Boolean? = null, isDefault: Boolean? = null) =
    "$radius|$overridePad|$isDefault"

fun View.applyRadiusOutline(
    radius: Int
) {
    val outlineProvider = if (radius > 0) {
        // For a radius of 8 the key is "8|false|null", so every later call with 8 reuses this
        // provider.
        outlineProviders.getOrPut(outlineKey(radius = radius, overridePad = false)) {
            RadiusOutlineProvider(
                overridePad = false,
                cornerRadius = radius,
                false
            )
        }
    } else {
        // A radius of zero or less removes the provider but leaves clipToOutline as it was, so a
        // view clipped earlier stays clipped.
        null
    }
    if (outlineProvider != null) {
        clipToOutline = true
    }
    this.outlineProvider = outlineProvider
}

fun View.applyDefaultOutline() {
    val outlineProvider = outlineProviders
        .getOrPut(outlineKey(isDefault = true)) { DefaultOutlineProvider() }
    clipToOutline = true
    this.outlineProvider = outlineProvider
}

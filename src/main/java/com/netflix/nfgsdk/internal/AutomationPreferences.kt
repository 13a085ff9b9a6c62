/*
 * Writes every entry of the private "nfxpref" shared-preferences file to the debug log under the
 * AutomationUtils tag, after a line saying whether the map is empty.
 */
package com.netflix.nfgsdk.internal

import android.content.Context
import android.util.Log

class AutomationPreferences {

    companion object {

        private val automationTagList = listOf("stack", "country", "language", "pft_id", "pft_scenario", "network_speed")

        /**
         * For debugging and automation purpose, log the content of preferences of nfxpref file
         */
        fun logPreferences(context: Context) {
            val sharedPreferences = context.getSharedPreferences("nfxpref", Context.MODE_PRIVATE)
            val preferencesMap = sharedPreferences.all
            if (preferencesMap.isEmpty()) {
                Log.d("AutomationUtils", "Preferences map is empty")
            } else {
                Log.d("AutomationUtils", "Logging preferences map:")
            }

            // Each value is logged in its string form, so entries of any stored type appear as
            // "key: value".
            for ((key, value) in preferencesMap) {
                Log.d("AutomationUtils", "$key: $value")
            }

        }
    }

}

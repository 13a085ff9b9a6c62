package com.netflix.mediaclient.ui.auth.login.phone

import java.io.Serializable

/**
 * A country that phone numbers can be entered for: its code (as "US"), its calling code prefix (as
 * "1") and its name.
 */
data class PhoneCode(val id: String, val code: String, val name: String) : Serializable {
    /** The calling code as it is dialled, with a leading "+": "1" gives "+1". */
    val formattedCountryCode: String
        get() = if (code.startsWith("+")) code else "+$code"
}

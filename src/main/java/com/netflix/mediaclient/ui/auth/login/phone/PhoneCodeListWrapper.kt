/*
 * Pairs a phone code with a flag for the current-location country.
 */
package com.netflix.mediaclient.ui.auth.login.phone

import java.io.Serializable

internal data class PhoneCodeListWrapper(val phoneCode: PhoneCode, val currentLocation: Boolean) : Serializable

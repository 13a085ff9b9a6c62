/*
 * Holds three optional input fields that each default to Optional.Absent, so a field left unset is
 * kept apart from one given as Present(null).
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.Optional

data class AcquisitionRecaptchaResult(
    val token: Optional<String?> = Optional.Absent,
    val error: Optional<String?> = Optional.Absent,
    val durationMs: Optional<Int?> = Optional.Absent
)

/** The input TokenDurationInputAdapter writes. */
typealias TokenDurationInput = AcquisitionRecaptchaResult

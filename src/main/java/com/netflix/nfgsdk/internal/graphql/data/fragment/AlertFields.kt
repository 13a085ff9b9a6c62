/*
 * Models an alert read through an Apollo GraphQL fragment, with every top-level part nullable;
 * each text part pairs its __typename with shared localized-string fragment data.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo3.api.Fragment

data class AlertFields(
    val title: Title?,
    val message: Message?,
    val errorCode: String?,
    val dismissAction: DismissAction?,
    val secondaryAction: SecondaryAction?,
) : Fragment.Data {
    data class Title(
        val __typename: String,
        val localizedStringFields: LocalizedStringFields,
    )

    data class Message(
        val __typename: String,
        val localizedStringFields: LocalizedStringFields,
    )

    /**
     * The dismiss action holds only an optional label, so a null label is distinct from a null
     * dismissAction.
     */
    data class DismissAction(
        val label: Label?,
    )

    data class Label(
        val __typename: String,
        val localizedStringFields: LocalizedStringFields,
    )

    data class SecondaryAction(
        val label: Label1?,
    )

    data class Label1(
        val __typename: String,
        val localizedStringFields: LocalizedStringFields,
    )
}

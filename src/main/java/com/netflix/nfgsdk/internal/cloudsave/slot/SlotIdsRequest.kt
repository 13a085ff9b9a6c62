/*
 * Fetches cloud-save slot ids through a GraphQL query on the user agent's repository and wraps
 * them in a SlotIdsResponse. If the response has no data or no slots field, the result is
 * ERROR_NETWORK with an empty list.
 */
package com.netflix.nfgsdk.internal.cloudsave.slot

import com.netflix.android.api.cloudsave.CloudSaveStatus
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.graphql.data.SlotsQuery

internal class SlotIdsRequest(
    private val userAgent: UserAgent
) {
    suspend fun execute(): SlotIdsResponse {

        val query = SlotsQuery()

        val response = userAgent.graphQlRepository.executeQuery(query)

        val data = response.data
        val getSlotIdsResult = data?.ngpProgress_slots
            ?: return SlotIdsResponse(CloudSaveStatus.ERROR_NETWORK, emptyList())

        // Ids keep the order of the server's slot list, and an empty slot list still yields OK.
        val slotIds = getSlotIdsResult.map { slot ->
            slot.slotClientId
        }
        return SlotIdsResponse(CloudSaveStatus.OK, slotIds)
    }
}

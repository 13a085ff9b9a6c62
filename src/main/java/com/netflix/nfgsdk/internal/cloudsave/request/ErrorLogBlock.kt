/*
 * Holds a suspend function that, when invoked, deletes the handler's pending request row for its
 * caller and slot id, passing the held string as the request key.
 */
package com.netflix.nfgsdk.internal.cloudsave.request

import kotlinx.coroutines.CoroutineScope

internal class ErrorLogBlock(
    private val handler: RequestHandler,
    private val message: String
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        with(handler.databaseManager) {
            deleteRequest(handler.callerGuid, handler.reqSlotId, message)
        }
    }

}

package com.netflix.mediaclient.service.data

import com.netflix.mediaclient.service.msl.volley.MslVolleyRequest

/**
 * Carries requests to the SDK's backend: it hands each request the MSL client and queues it.
 */
interface DataRequestSender {
    fun addRequest(request: MslVolleyRequest<*>)
}

package com.netflix.mediaclient.clients.network.volley.priority

/**
 * The priority a GraphQL request asks the Volley queue for; its name travels in a request header.
 */
enum class VolleyRequestPriority {
    NORMAL
}

@file:JvmName("StatusCodeErrors")

package com.netflix.mediaclient.service.error

import com.netflix.mediaclient.StatusCode

/** True for the codes that mean the device could not reach the network. */
fun StatusCode.isNoNetworkError(): Boolean = when (this) {
    StatusCode.NETWORK_ERROR,
    StatusCode.NO_CONNECTIVITY,
    StatusCode.NET_CONNECTION_EXCEPTION,
    StatusCode.NET_SOCKET_TIMEOUT_EXCEPTION,
    StatusCode.NET_UNKNOWN_HOST_EXCEPTION -> true
    else -> false
}

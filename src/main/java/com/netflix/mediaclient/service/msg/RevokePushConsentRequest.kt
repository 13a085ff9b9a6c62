/*
 * Builds a GraphQL mutation that revokes push consent for a device token on ANDROID and reports
 * the outcome once to the supplied ResponseCallback. Unlike registration, the body carries only
 * the token and the OS type. parse turns the reply JSON into a RevokePushConsentResponse, and
 * onResponse judges success from the first entry of its infos list. Transport failures are logged
 * as an analytics event before being passed on.
 */
package com.netflix.mediaclient.service.msg

import android.content.Context
import com.netflix.android.volley.VolleyError
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.net.NetworkRequestType
import com.netflix.mediaclient.service.msl.graphql.GraphQLRequest
import com.netflix.mediaclient.service.msl.graphql.GraphQLPayload

class RevokePushConsentRequest(
    pushDeviceToken: String,
    context: Context,
    private val callback: ResponseCallback
) : GraphQLRequest() {

    private val requestBody = GraphQLPayload.format(
        """
mutation {
  revokePushConsent(revoke: {
            token: "$pushDeviceToken" 
            osType: ANDROID
        }) {
    infos {
      success
    }
  }
}
""")

    override fun getOperationName(): String {
        return "NgpRevokePushConsent"
    }

    override fun getRequestBody(): String {
        return requestBody
    }

    override fun getRequestType(): Any {
        return NetworkRequestType.REVOKE_PUSH
    }

    override fun parse(msg: String): Any {
        return Companion.parseResponse(msg)
    }

    override fun onResponse(obj: Any) {
        val response = obj as RevokePushConsentResponse
        // Missing data, a null infos list or an empty one all yield PUSH_FAILED_TO_REVOKE_TOKEN.
        // With infos [false, true] the result is still an error, because only index 0 is checked.
        val rawInfo = response.root?.data?.revokePushConsent?.infos
        if(rawInfo == null) {
            callback.onError(com.netflix.mediaclient.android.app.CommonStatus.PUSH_FAILED_TO_REVOKE_TOKEN)
            return
        }
        if(rawInfo.isNotEmpty() && rawInfo[0].success) {
            callback.onSuccess()
        } else {
            callback.onError(com.netflix.mediaclient.android.app.CommonStatus.PUSH_FAILED_TO_REVOKE_TOKEN)
        }

    }

    override fun onFailure(res: com.netflix.mediaclient.android.app.Status) {
        // Records the status code's enum name and its numeric value, as strings, in an
        // ErrorOccurred event of type notification, then forwards the unchanged status to the
        // callback.
        Logger.logEvent(ErrorOccurred(ErrorType.notification, com.netflix.cl.model.game.Error(res.getStatusCode().name, res.getStatusCode().getValue().toString(), null, null)))
        callback.onError(res)
    }

    companion object {
        /**
         * Parsing errors of any Throwable type surface as a VolleyError.
         */
        private fun parseResponse(json: String): RevokePushConsentResponse {
            return try {
                RevokePushConsentResponse(json)
            } catch (e: Throwable) {
                throw VolleyError(e)
            }
        }
    }

    interface ResponseCallback {
        fun onSuccess()
        fun onError(status : com.netflix.mediaclient.android.app.Status)
    }

}

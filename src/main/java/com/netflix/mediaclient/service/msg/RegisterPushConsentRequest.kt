/*
 * Builds a GraphQL mutation that registers a push device token, tagged as ANDROID with the hosting
 * app's version name, and turns the server's reply into one success or error call on the supplied
 * ResponseCallback. The body is fixed at construction from the token and version. parse converts
 * the raw JSON into a RegisterPushConsentResponse, and onResponse decides the outcome from the
 * first entry of its infos list.
 */
package com.netflix.mediaclient.service.msg

import android.content.Context
import com.netflix.android.volley.VolleyError
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.net.NetworkRequestType
import com.netflix.mediaclient.service.msl.graphql.GraphQLPayload
import com.netflix.mediaclient.util.AppVersionUtil

class RegisterPushConsentRequest(
    pushDeviceToken: String,
    private val context : Context,
    private val responseCallback : ResponseCallback
) : com.netflix.mediaclient.service.msl.graphql.GraphQLRequest(){

    /**
     * Must stay declared above requestBody: property initializers run in order, so the template
     * reads this value only after it has been set.
     */
    private val appVersion = AppVersionUtil.getHostingAppVersionName(context)

    private val requestBody = GraphQLPayload.format("""
mutation {
  registerPushConsent(register: {
        pushDeviceInfo: {
                deviceToken: "$pushDeviceToken" 
                osType: ANDROID
                appVersion: "$appVersion"
                uiVersion: "$appVersion"
            }
        }) {
    infos {
      success
    }
  }
}
""")

    override fun getOperationName(): String = "NgpRegisterPushDeviceToken"

    override fun getRequestBody(): String = requestBody

    override fun getRequestType(): Any = NetworkRequestType.REGISTER_PUSH

    override fun parse(msg: String): Any = Companion.parseResponse(msg)

    override fun onResponse(obj: Any) {
        // The object must be the RegisterPushConsentResponse that parse produces, or the cast
        // throws ClassCastException.
        val response = obj as RegisterPushConsentResponse
        val rawInfo = response.root?.data?.registerPushConsent?.infos
        if(rawInfo == null) {
            responseCallback.onError(com.netflix.mediaclient.android.app.CommonStatus.PUSH_FAILED_TO_REGISTER_TOKEN)
            return
        }
        // An empty infos list is a failure, and only the first entry counts: with infos [true,
        // false] the call succeeds, while [false, true] reports PUSH_FAILED_TO_REGISTER_TOKEN.
        if(rawInfo.isNotEmpty() && rawInfo[0].success) {
            responseCallback.onSuccess()
        } else {
            responseCallback.onError(com.netflix.mediaclient.android.app.CommonStatus.PUSH_FAILED_TO_REGISTER_TOKEN)
        }
    }

    override fun onFailure(res: com.netflix.mediaclient.android.app.Status) {
        responseCallback.onError(res)
    }

    companion object {
        /**
         * Any Throwable thrown while parsing, even one that is not an Exception, is rethrown as a
         * VolleyError.
         */
        private fun parseResponse(json: String) : RegisterPushConsentResponse {
            return try {
                RegisterPushConsentResponse(json)
            } catch (e : Throwable) {
                throw VolleyError(e)
            }
        }
    }

    interface ResponseCallback {
        fun onSuccess()
        fun onError(status : com.netflix.mediaclient.android.app.Status)
    }
}

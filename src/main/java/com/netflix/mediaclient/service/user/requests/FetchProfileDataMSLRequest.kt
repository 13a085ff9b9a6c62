/*
 * Sends a profile-switch GraphQL mutation as an MSL request and turns the reply into a callback
 * result. The constructor builds one ProfileSwitchMutation, which getRequestBody serializes into
 * the outgoing payload and parseResponse uses again to read the reply, turning any problem into a
 * VolleyError. onSuccess passes the parsed data to handleResult, which branches on the __typename
 * of ngpProfileSwitch. A success type reports OK with a ProfileInfo, while a failure type or any
 * other type goes through onFailure, which logs an ErrorOccurred event and reports the status with
 * null info.
 */
package com.netflix.mediaclient.service.user.requests

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.composeJsonRequest
import com.apollographql.apollo3.api.json.BufferedSinkJsonWriter
import com.apollographql.apollo3.api.json.jsonReader
import com.apollographql.apollo3.api.parseJsonResponse
import com.netflix.android.volley.VolleyError
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.net.RequestType
import com.netflix.mediaclient.service.msl.request.MslRequest
import com.netflix.mediaclient.service.msl.graphql.GraphQLPayload
import com.netflix.mediaclient.service.user.login.ErrorStatusFactory
import com.netflix.nfgsdk.internal.graphql.data.ProfileSwitchMutation
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileSwitchFailureReason
import com.netflix.nfgsdk.internal.graphql.data.type.NgpProfileSwitchFailure
import com.netflix.nfgsdk.internal.graphql.data.type.NGPProfileSwitchSuccess
import okio.Buffer

/**
 * Fetched newly activated user profile and related data from gaming backend.
 */
class FetchProfileDataMSLRequest
/**
 * @param responseCallback callback to notify clients about the result
 */
(profileId: String, ssoToken: String?, private val responseCallback: FetchProfileDataMSLRequest.ResponseCallback) : MslRequest() {
    private val operation: ProfileSwitchMutation

    interface ResponseCallback {

        /**
         * @param status result of the request
         * @param info new profile data or null if the request failed
         */
        fun onProfileSwitchRequestDone(status: Status, info: ProfileInfo?)
    }

    /**
     * @param profileId game profile id for the user
     * @param ssoToken optional SSO token
     */
    init {
        // A null ssoToken is replaced by an empty string before the mutation is built; this single
        // operation instance serves both request composition and response parsing.
        operation = ProfileSwitchMutation(profileId, ssoToken ?: "")
    }

    override fun getRequestName(): String {
        return REQUEST_NAME
    }

    override fun getRequestType(): Any {
        return RequestType.PROFILE_SWITCH
    }

    @Throws(VolleyError::class)
    override fun parseResult(response: String): Any? {
        return parseResponse(response)
    }

    @Throws(VolleyError::class)
    override fun parseResponse(response: String): ProfileSwitchMutation.Data {
        try {

            // The response text is copied into an okio Buffer so Apollo's streaming JSON reader
            // can consume it.
            val reader = Buffer().writeUtf8(response).jsonReader()
            val result =
                    operation.parseJsonResponse(reader, CustomScalarAdapters.Empty)
            // This VolleyError is caught by the catch below and wrapped again, so every failure
            // here, including a missing data field, reaches the caller as a VolleyError.
            if (result.data == null) {
                throw VolleyError("Empty response")
            }
            return result.data!!

        } catch (t: Throwable) {
            // Wrap all exceptions as VolleyError
            throw VolleyError(t)
        }


    }

    // The payload comes from getRequestBody instead; calling this method throws
    // NotImplementedError.
    override fun getQuery(): String {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    // Signals that this request sends the JSON body built in getRequestBody.
    override fun usesRequestBody(): Boolean {
        return true
    }

    // The cast expects the ProfileSwitchMutation.Data returned by parseResult; any other value
    // throws ClassCastException.
    override fun onSuccess(`object`: Any?) {
        handleResult(`object` as ProfileSwitchMutation.Data)
    }

    // Logs the status code's name and numeric value as a profile error, then reports the status
    // with no profile data.
    override fun onFailure(statusCode: Status) {
        Logger.logEvent(
                ErrorOccurred(
                        ErrorType.profile, com.netflix.cl.model.game.Error(
                        statusCode.getStatusCode().name,
                        statusCode.getStatusCode().getValue().toString(),
                        null,
                        null
                )
                )
        )
        responseCallback.onProfileSwitchRequestDone(statusCode, null)
    }

    private fun handleResult(data: ProfileSwitchMutation.Data) {
        // The typename picks the branch; if ngpProfileSwitch is null the typename is null, matches
        // neither type name, and ends in the UNKNOWN__ failure.
        val gProfile = data.ngpProfileSwitch?.__typename
        if (gProfile == NGPProfileSwitchSuccess.type.name) {
            val result = data.ngpProfileSwitch?.onProfileSwitchSuccess ?: return
            // ucid is null when the response carries no authenticated user.
            responseCallback.onProfileSwitchRequestDone(
                    CommonStatus.OK,
                    ProfileInfo(
                            result.ngpProfile.id,
                            result.ngpProfile.loggingId,
                            result.accessToken.token,
                            result.ngpAuthenticatedUser?.id
                    )
            )

        } else {
            // The backend's failure reason and the whole failure object are handed to
            // ErrorStatusFactory to build the reported status.
            if (gProfile == NgpProfileSwitchFailure.type().name) {
                val result = data.ngpProfileSwitch?.onProfileSwitchFailure ?: return
                val statusCode = result.reason
                val reason = result.localizedString?.value
                onFailure(
                        ErrorStatusFactory.switchProfileRequest(
                                statusCode,
                                result
                        )
                )
            } else {

                // Any other typename, including null, is reported as an UNKNOWN__ failure with no
                // failure details.
                data.ngpProfileSwitch?.__typename.also {
                    onFailure(
                            ErrorStatusFactory.switchProfileRequest(ProfileSwitchFailureReason.UNKNOWN__, null)
                    )
                }
            }
        }
    }

    override fun getRequestBody(): String {

        // The mutation JSON is written into this buffer, then read back as UTF-8 and wrapped by
        // GraphQLPayload.format.
        val writer = Buffer()
        operation.composeJsonRequest(
                BufferedSinkJsonWriter(writer),
                CustomScalarAdapters.Empty
        )
        val body = GraphQLPayload.format(writer.readUtf8())
        return body
    }
    // Holds the switched profile's ids and access token; equality and hashing cover all four
    // fields, with ucid allowed to be null.
    class ProfileInfo(val gamerProfileId: String, val loggingId: String, val accessToken: String, val ucid:String?) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FetchProfileDataMSLRequest.ProfileInfo) return false

            if (gamerProfileId != other.gamerProfileId) return false
            if (loggingId != other.loggingId) return false
            if (accessToken != other.accessToken) return false
            if (ucid != other.ucid) return false

            return true
        }

        /**
         * Combines field hashes with multiplier 31; a null ucid adds 0, so two instances that
         * differ only by a null versus missing ucid cannot occur.
         */
        override fun hashCode(): Int {
            var result = gamerProfileId.hashCode()
            result = 31 * result + loggingId.hashCode()
            result = 31 * result + accessToken.hashCode()
            result = 31 * result + (ucid?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ProfileInfo {gamerProfileId=$gamerProfileId, loggingId=$loggingId, accessToken=$accessToken, ucid:$ucid}"
        }
    }

    companion object {
        /**
         * Returned by getRequestName.
         */
        private const val REQUEST_NAME = "FetchProfileDataMSLRequest"
    }
}

/*
 * Static helpers for the network layer. They turn a VolleyError into a Request that carries a
 * StatusCode, assemble an MSL message from an exception's parts, read streams and URL-encode text,
 * choose a DRM wrapper by Android API level, and hand out one lazily created UserManager. They
 * also add a routing header and hide the soft keyboard. errorToRequest falls back to statusCodeFor
 * for errors of no listed type, and createCryptoByUuid wraps selectDrm under the companion's lock.
 * The cached UserManager is the only state kept between calls.
 */
package com.netflix.mediaclient.common

import android.content.Context
import android.media.UnsupportedSchemeException
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.netflix.android.volley.NoConnectionError
import com.netflix.android.volley.ServerError
import com.netflix.android.volley.VolleyError
import com.netflix.android.volley.getLogTag
import com.netflix.android.volley.logIx
import com.netflix.android.volley.logV
import com.netflix.android.volley.logVx
import com.netflix.android.volley.valueOf
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Request
import com.netflix.mediaclient.drm.MediaDrmWrapper
import com.netflix.mediaclient.service.user.manager.UserManager
import com.netflix.mediaclient.service.webclient.volley.ParseException
import com.netflix.mediaclient.service.webclient.volley.ParsingException
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError
import com.netflix.mediaclient.util.AndroidUtils
import com.netflix.mediaclient.util.EndpointUtils
import com.netflix.msl.MslCryptoException
import com.netflix.msl.MslEntityAuthException
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.PrintWriter
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URLEncoder
import java.net.UnknownHostException
import java.util.UUID
import java.util.concurrent.BlockingQueue

/**
 * Network related utilities.
 *
 */
open class NetworkHelper {
    /**
     * Returns whatever logV gives for the same five arguments in the same order. The method is
     * open, so a subclass can return something else.
     */
    open fun createDispatcher(
        queue: BlockingQueue<com.netflix.android.volley.Request<*>>,
        network: logVx,
        cache: valueOf,
        delivery: logIx,
        rootUrl: String
    ): getLogTag {
        return logV(queue, network, cache, delivery, rootUrl)
    }

    companion object {
        /**
         * Written only inside the synchronized userManager, so it is created once and then shared.
         */
        private var sUserManager: UserManager? = null

        @JvmStatic
        fun errorToRequest(
            error: VolleyError,
            statusCode: StatusCode
        ): Request {
            val message = error.message
            // The first matching branch wins, so an error of more than one listed type gets the
            // earlier mapping. Inside this initializer the name statusCode still refers to the
            // parameter. A null from any branch therefore falls back to the caller's code; for
            // example, a plain VolleyError with no cause gets the passed-in value.
            val statusCode = when (error) {
                is ParsingException ->
                    ParsingException.toStatusCode(message)

                is ParseException ->
                    StatusCode.RESPONSE_PARSE_ERROR
                is ServerError ->
                    StatusCode.SERVER_ERROR
                is NoConnectionError ->
                    StatusCode.NO_CONNECTIVITY
                is StatusCodeError ->
                    error.getStatusCode()
                else ->
                    statusCodeFor(error)
            } ?: statusCode

            // The Request carries only the resolved status code.
            val request = Request(statusCode)
            val cause: Throwable? = error.cause
            if (cause != null) {
                val sw = StringWriter()
                val pw = PrintWriter(sw)
                cause.printStackTrace(pw)
                sw.toString() // stack trace as a string
            } else {
                error.message
            }

            error.cause

            return request
        }

        @JvmStatic
        fun statusCodeFor(volleyError: VolleyError): StatusCode? {
            // This maps only the cause, never the error itself. An UnknownHostException cause
            // gives NET_UNKNOWN_HOST_EXCEPTION, while a missing cause or any other exception type
            // gives null, which errorToRequest then replaces.
            val cause = volleyError.cause ?: return null
            return if (cause is UnknownHostException) {
                StatusCode.NET_UNKNOWN_HOST_EXCEPTION
            } else if (cause is ConnectException) {
                StatusCode.NET_CONNECTION_EXCEPTION
            } else if (cause is SocketTimeoutException) {
                StatusCode.NET_SOCKET_TIMEOUT_EXCEPTION
            } else {
                null
            }
        }

        /**
         * Reads a message id, a response code string, an optional payload and two request-detail
         * values off the exception. It wraps the two values into an AuthFailureError, builds a
         * code object, and passes all five values to com.netflix.msl.b.logVx in a fixed order.
         * Errors from those calls propagate, apart from payload decoding.
         */
        @JvmStatic
        @Throws(MslEntityAuthException::class, MslCryptoException::class)
        fun createMslMessage(
            e: com.netflix.msl.client.c.JSONException
        ): com.netflix.msl.b.NetworkError {
            val requestDetails = e.`Request$ResourceLocationType`()
            val applicationErrorDetails =
                com.netflix.msl.i.AuthFailureError(
                    requestDetails.NetworkError(),
                    requestDetails.values()
                )
            val errorCode: com.netflix.msl.client.d.valueOf =
                com.netflix.msl.client.d.valueOf(com.netflix.android.volley.a.AuthFailureError())
            val responseCode: String =
                com.netflix.msl.g.NetworkError.values(e.ServerError())
            val payload = decodeMslPayload(e)
            val messageId = e.valueOf()
            return com.netflix.msl.b.logVx(
                messageId,
                responseCode,
                applicationErrorDetails,
                errorCode,
                payload
            )
        }

        /**
         * Returns null both when the exception has no payload and when decoding it throws, so
         * callers cannot tell the two cases apart.
         */
        private fun decodeMslPayload(e: com.netflix.msl.client.c.JSONException): ByteArray? {
            val payload = e.Request() ?: return null
            var data: ByteArray? = null
            try {
                data = com.netflix.msl.g.NetworkError.valueOf(payload)
            } catch (exception: Exception) { /* ignored */
            }
            return data
        }

        @JvmStatic
        fun readStream(stream: InputStream?): String {
            // Uses the platform default charset, since no charset is given to the reader.
            val reader = BufferedReader(InputStreamReader(stream))
            val sb = StringBuilder()
            try {
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    // Each line gets "\n" appended whatever its original terminator, so "a\r\nb"
                    // comes back as "a\nb\n". An IOException partway through returns the lines
                    // read so far.
                    sb.append(line + "\n")
                }
            } catch (e: IOException) { /*ignore*/
            } finally {
                try {
                    // The stream is closed in every case, so callers must not read from it
                    // afterwards.
                    stream?.close();
                } catch (e: IOException) { /* ignored */
                }
            }
            return sb.toString();
        }

        // Logging is disabled in this build; the log calls only return 0.
        @JvmStatic
        fun logDebug(tag: String?, message: String?): Int {
            return 0
        }

        @JvmStatic
        fun logWarning(tag: String?, message: String?): Int {
            return 0
        }

        @JvmStatic
        fun logError(tag: String?, message: String?): Int {
            return 0
        }

        @JvmStatic
        fun logError(tag: String?, message: String?, throwable: Throwable?): Int {
            return 0
        }

        @JvmStatic
        fun logVerbose(tag: String?, message: String?): Int {
            return 0
        }

        @JvmStatic
        fun logDebug(tag: String?, formatString: String?, vararg args: Any?): Int {
            return 0
        }

        @JvmStatic
        fun logInfo(tag: String?, formatString: String?, vararg args: Any?): Int {
            return 0
        }

        @JvmStatic
        fun logWarning(tag: String?, formatString: String?, vararg args: Any?): Int {
            return 0
        }

        @JvmStatic
        fun logError(tag: String?, formatString: String?, vararg args: Any?): Int {
            return 0
        }

        @JvmStatic
        fun logWarning(tag: String?, throwable: Throwable?, formatString: String?, vararg args: Any?): Int {
            return 0
        }

        /**
         * Creates the media DRM wrapper that fits the device's API level.
         */
        @JvmStatic
        @Synchronized
        @Throws(UnsupportedSchemeException::class)
        fun createCryptoByUuid(id: UUID): MediaDrmWrapper? {
            // The @Synchronized on this method serializes only calls made through it; direct calls
            // to selectDrm are not locked.
            return selectDrm(id)
        }

        /**
         * Encode URL as UTF-8, falling back to the platform default encoding.
         *
         * @return encoded url.
         */
        @JvmStatic
        fun encodeUrl(rawUrl: String): String {
            return try {
                // This is form encoding, so "a b/c" becomes "a+b%2Fc" and the result is not
                // suitable for escaping a whole URL path.
                URLEncoder.encode(rawUrl, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                // The one-argument overload uses the platform default encoding.
                URLEncoder.encode(rawUrl)
            }
        }

        @JvmStatic
        fun hideKeyboard(fragment: Fragment): Boolean {
            val imm = fragment.context
                ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // When the activity is gone or nothing has focus, a new, unattached View supplies the
            // window token.
            val currentFocus = fragment.activity?.currentFocus ?: View(fragment.context)
            return imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }

        @JvmStatic
        @Synchronized
        fun userManager(context: Context): UserManager? {
            // The first call creates the manager with its context. Later calls return that same
            // instance and ignore the context they pass.
            var result = sUserManager
            if (result == null) {
                result = UserManager(context)
                sUserManager = result
            }
            return result
        }

        @JvmStatic
        @Throws(UnsupportedSchemeException::class)
        fun selectDrm(uuid: UUID?): LegacyAndroidMediaDrm? {
            // Versions are checked in ascending order, so API 21 gets LegacyAndroidMediaDrm, 22
            // gets MediaDrmClient, 27 gets AmazonMediaDrm and 28 or higher gets
            // FrameworkMediaDrmClient.
            return when {
                AndroidUtils.getAndroidVersion() < 22 ->
                    LegacyAndroidMediaDrm(uuid)
                AndroidUtils.getAndroidVersion() < 23 ->
                    MediaDrmClient(uuid)
                AndroidUtils.getAndroidVersion() < 28 ->
                    AmazonMediaDrm(uuid)
                else -> FrameworkMediaDrmClient(uuid)
            }
        }

        @JvmStatic
        fun putRoutingHeader(context: Context, headers: MutableMap<String, String>) {
            // Swaps the "/api" suffix of the fixed path for "/config" to get the path used when
            // the v1 config endpoint is overridden.
            val routingPath = "/nq/androidui/samurai/~7.101.0/api".replace("/api", "/config")
            // The check is made against the v1 config path. Both branches build the same JSON
            // shape and differ only in the path value.
            val routingHeader = if (EndpointUtils.isOverridden("/nq/androidui/samurai/v1/config")) {
                "{\"path\":\"$routingPath\", \"control_tag\":\"android_nqconfig\"}"
            } else {

                "{\"path\": \"/nq/androidui/samurai/v1/config\", \"control_tag\": \"android_nqconfig\"}"
            }
            // Overwrites any routing header already in the map.
            headers.put("X-Netflix.Request.Routing", routingHeader);
        }
    }
}

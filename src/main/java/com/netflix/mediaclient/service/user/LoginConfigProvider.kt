/*
 * Serves the login configuration to callers from a two-level cache, memory first and then shared
 * preferences, and keeps at most one LoginConfigurationRequest in flight at a time.
 * requestLoginConfig answers at once when a cached copy exists; otherwise it queues the callback
 * and starts a fetch. The fetch result updates both cache levels and goes to every queued
 * callback. The lock guards the pending-callback list and the in-flight request slot, and the
 * companion's static helpers carry the fetch outcome back into the provider's cache and callback
 * list.
 */
package com.netflix.mediaclient.service.user

import android.content.Context
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.log.Logger as Log
import com.netflix.mediaclient.service.msl.MslAgent
import com.netflix.mediaclient.service.user.request.LoginConfigurationRequest
import com.netflix.mediaclient.service.webclient.model.leafs.game.login.NgpLoginConfigurationResponse
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.mediaclient.util.ThreadUtils

class LoginConfigProvider(private val context: Context, private val mslAgent: MslAgent) {
    private var loginRequest: LoginConfigurationRequest? = null
    private var cachedResponse: NgpLoginConfigurationResponse? = null
    /**
     * Lets a caller served from the cache trigger one background refresh per provider instance;
     * later cache hits skip it.
     */
    private var needsFetch = true
    private val lock = Object()
    /**
     * Used only as the log tag when a cached response stands in for a failed fetch.
     */
    private val cacheKey = "nf_loginConfig"
    /**
     * Callbacks waiting for the next fetch result; each is notified once and then removed.
     */
    private val pendingCallbacks = ArrayList<com.netflix.mediaclient.service.user.UserAgent.NgpLoginConfigCallback>()




    /**
     * Memory is checked before preferences. The JSON stored under "ngp_login_config" is parsed
     * once and kept in memory, and null means neither level holds a copy.
     */
    private fun loadCachedResponse(): NgpLoginConfigurationResponse? {
        if(cachedResponse != null)
            return cachedResponse
        val jsonString = PreferenceUtils.getString(context, "ngp_login_config", null)
        if (jsonString != null) {
            cachedResponse = NgpLoginConfigurationResponse(jsonString)
            return cachedResponse
        }
        return null
    }


    /**
     * Copies and clears the list under the lock, so the callbacks can be invoked outside it. A
     * callback queued after the drain waits for the next result.
     */
    private fun drainPendingCallbacks(): ArrayList<com.netflix.mediaclient.service.user.UserAgent.NgpLoginConfigCallback> {

        val ret = ArrayList<com.netflix.mediaclient.service.user.UserAgent.NgpLoginConfigCallback>()
        synchronized(lock) {
            ret.addAll(pendingCallbacks)
            pendingCallbacks.clear()
        }
        return ret
    }

    fun requestLoginConfig(callback: com.netflix.mediaclient.service.user.UserAgent.NgpLoginConfigCallback) {
        val response = loadCachedResponse()
        // A cache hit is answered right away and not queued, so this callback never receives the
        // refreshed value.
        if(response != null) {
            callback.onLoginConfigSuccess(response)
            if(needsFetch){
                needsFetch = false
                fetchLoginConfig()
            }
            return
        }
        synchronized(lock) {
            pendingCallbacks.add(callback)
        }

        fetchLoginConfig()

    }

    private fun fetchLoginConfig() {
            synchronized(lock) {
                // Coalesces concurrent fetches: while a request is pending, further calls do
                // nothing, and the callbacks they queued receive that request's result.
                if(loginRequest == null) {
                    val target = LoginConfigurationRequest(context,
                        object : LoginConfigurationRequest.ResponseCallback {
                            override fun onSuccess(data: NgpLoginConfigurationResponse) {
                                // Clears the in-flight slot first, so a later fetch can start a
                                // new request.
                                setLoginRequest(null)
                                setCachedResponse(this@LoginConfigProvider, data)
                                notifySuccess(this@LoginConfigProvider, data)
                            }

                            // On failure, any cached copy is still reported as success, so queued
                            // callers see an error only when no configuration has ever been
                            // stored.
                            override fun onError(status: Status) {
                                setLoginRequest(null)
                                val cachedResponse = getCachedResponse(this@LoginConfigProvider)
                                if(cachedResponse == null) {
                                    notifyError(this@LoginConfigProvider, status)
                                } else {
                                    Log.debug(getCacheKey(this@LoginConfigProvider), "using cached response from prefs")
                                    notifySuccess(this@LoginConfigProvider, cachedResponse)
                                }
                            }
                        })
                    loginRequest = target
                    mslAgent.addRequest(target)
                }
            }
    }

    companion object {
        @JvmStatic
        fun getCachedResponse(request : LoginConfigProvider) : NgpLoginConfigurationResponse? {
            return request.loadCachedResponse()
        }
        @JvmStatic
        fun setCachedResponse(request: LoginConfigProvider, response: NgpLoginConfigurationResponse) {
            request.cachedResponse = response
            PreferenceUtils.putString(request.context, "ngp_login_config", response.json)
        }

        @JvmStatic
        fun notifyError(request: LoginConfigProvider, status: Status?) {
            "notifyError $status"
            val callbacks = request.drainPendingCallbacks()
            val handler = ThreadUtils.mainHandler
            callbacks.forEach { callback -> callback.onLoginConfigFail(status) }
        }
        @JvmStatic
        fun notifySuccess(request: LoginConfigProvider, response: NgpLoginConfigurationResponse) {
            val countriesCount = response.rootResponse.data?.countries?.size
            val callbacks = request.drainPendingCallbacks()
            val handler = ThreadUtils.mainHandler
            callbacks.forEach { callback -> callback.onLoginConfigSuccess(response) }
        }

        @JvmStatic
        fun getCacheKey(request: LoginConfigProvider) : String {
            return request.cacheKey
        }
    }


    fun setLoginRequest(loginRequest: LoginConfigurationRequest?) {
        this.loginRequest = loginRequest
    }

    /**
     * Starts a fetch unless one is already pending. No callback is queued, so the result only
     * refreshes the cache and serves callers that are already waiting.
     */
    fun refresh() {
        fetchLoginConfig()
    }
}

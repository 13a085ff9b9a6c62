/*
 * Implements IdentityRepository on top of platform agents that are obtained through ready
 * listeners. The two suspend methods wrap that callback in suspendCoroutine. They run their
 * network request on Dispatchers.IO and resume the caller with the request's Result. Agent
 * failures and exceptions from execute become a Result with HandleStatus.Unknown instead of being
 * thrown. getProfilesList passes its answer to a callback instead and saves the current profile in
 * currentProfile.
 */
package com.netflix.mediaclient.ui.identity

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.log.Logger as SdkLog
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.NetflixPlatformProvider.INSTANCE as NetflixPlatformProvider
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.playeridentity.HandleStatus
import com.netflix.nfgsdk.internal.playeridentity.network.CheckHandleAvailabilityRequest
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class IdentityRepositoryImpl : IdentityRepository {
    /**
     * Written only in getProfilesList's onReady; used as the reported profile when the agent
     * returns no list.
     */
    private var currentProfile: UserProfile? = null

    /**
     * The custom getter builds a new handler on each access. It logs throwables that escape a
     * launched coroutine, such as non-Exception throwables the try blocks do not catch.
     */
    private val exceptionHandler: CoroutineExceptionHandler
        get() = CoroutineExceptionHandler { _, throwable ->
            SdkLog.debug(
                "CoroutineExceptionHandler",
                "Got $throwable when making request"
            )
        }

    /**
     * Suspends until the UserAgent listener answers. For example, an agent failure resumes with
     * Result(HandleStatus.Unknown, null).
     */
    override suspend fun checkHandleAvailability(
        handle: String
    ): CheckHandleAvailabilityRequest.Result = suspendCoroutine { continuation ->

        NetflixPlatformProvider.registerAgentReadyListener(
            UserAgent::class.java,
            object : AgentReadyListener<UserAgent> {
                override fun onFailed() {
                    SdkLog.error(
                        TAG,
                        "checkHandleAvailability registerAgentReadyListener failed"
                    )
                    // Failure is returned as a value, so callers need no try/catch around this
                    // method.
                    continuation.resume(
                        CheckHandleAvailabilityRequest.Result(
                            HandleStatus.Unknown,
                            null
                        )
                    )
                }

                override fun onReady(agent: UserAgent) {
                    val checkHandleRepository = CheckHandleAvailabilityRequest(agent, handle)
                    // Run the request on the IO dispatcher
                    CoroutineScope(Dispatchers.IO).launch(exceptionHandler) {
                        try {
                            val result = checkHandleRepository.execute()
                            SdkLog.debug(
                                TAG,
                                "CheckHandleAvailabilityRequest $handle Response $result"
                            )
                            continuation.resume(result)
                        } catch (e: Exception) {
                            SdkLog.error(TAG, "CheckHandleAvailabilityRequest $handle failed $e")
                            continuation.resume(
                                CheckHandleAvailabilityRequest.Result(
                                    HandleStatus.Unknown,
                                    null
                                )
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * Callback-based, not suspending; an agent failure reports GENERIC_FAILURE with an empty list
     * and no profile.
     */
    override fun getProfilesList(onResponse: (Status, List<UserProfile>, UserProfile?) -> Unit) {
        NetflixPlatformProvider.registerAgentReadyListener(
            GameUserManager::class.java,
            object : AgentReadyListener<GameUserManager> {
                override fun onFailed() {
                    SdkLog.error(
                        TAG,
                        "getProfilesList NetflixPlatformProvider registerAgentReadyListener failed"
                    )
                    onResponse(CommonStatus.GENERIC_FAILURE, listOf(), null)
                }

                override fun onReady(agent: GameUserManager) {
                    // The agent may return null here; toList copies a non-null result into a List
                    // for the callback.
                    val list = agent.NoConnectionError()?.toList()
                    currentProfile = agent.Request()
                    // When the list is null the status is still OK: the callback gets an empty
                    // list plus currentProfile.
                    list?.let {
                        onResponse(CommonStatus.OK, it, agent.Request())
                    } ?: run {
                        onResponse(CommonStatus.OK, listOf(), currentProfile)
                    }
                }
            }
        )
    }

    /**
     * Same listener-to-coroutine pattern as checkHandleAvailability; on failure both extra fields
     * of the three-field Result are null.
     */
    override suspend fun setHandle(handle: String): SetHandleRequest.Result = suspendCoroutine { continuation ->
        NetflixPlatformProvider.registerAgentReadyListener(UserAgent::class.java, object : AgentReadyListener<UserAgent> {
            override fun onFailed() {
                SdkLog.error(TAG, "checkHandleAvailability registerAgentReadyListener failed")
                continuation.resume(SetHandleRequest.Result(HandleStatus.Unknown, null, null))
            }

            override fun onReady(agent: UserAgent) {
                val setHandleRequest = SetHandleRequest(agent, handle)
                // Run the request on the IO dispatcher
                CoroutineScope(Dispatchers.IO).launch(exceptionHandler) {
                    try {
                        val result = setHandleRequest.execute()
                        SdkLog.debug(TAG, "CheckHandleAvailabilityRequest $handle Response $result")

                        //We have to refresh the profiles.
                        agent.refreshProfiles(null)
                        continuation.resume(result)
                    } catch (e: Exception) {
                        SdkLog.error(TAG, "SetHandleRequest $handle failed $e")
                        continuation.resume(SetHandleRequest.Result(HandleStatus.Unknown, null, null))
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Tag for every log line written by this class.
         */
        const val TAG = "IdentityRepositoryImpl"
    }
}

/*
 * Waits for a GameUserManager to become available and then asks it to select a profile with the
 * stored guid and PIN, passing the result to callback through SelectProfileCallback. If the agent
 * cannot be obtained, the callback instead receives NGP_PLATFORM_NOT_CREATED and a null profile.
 */
package com.netflix.mediaclient.ui.profiles_gate.pin

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.log.Logger
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.menu.SelectProfileCallback

class ProfilePinRepositorySelectProfileListener(
  private val profileGuid: String,
  private val pin: String,
  private val callback: (Status, UserProfile?) -> Unit
) : AgentReadyListener<GameUserManager> {
  override fun onFailed() {
    Logger.error("ProfilePinRepository", "selectProfile NetflixPlatformProvider registerAgentReadyListener failed")
    callback.invoke(CommonStatus.NGP_PLATFORM_NOT_CREATED, null)
  }

  override fun onReady(agent: GameUserManager) {
    agent.values(profileGuid, pin, SelectProfileCallback(callback, agent))
  }
}

/*
 * Remembers which Netflix screen was last on top when all Netflix activities went to the
 * background, and relaunches it when another activity starts. Start and stop keep a count of
 * started Netflix activities, and the stop that brings it to zero records the name unless that
 * activity is finishing. Creating or explicitly finishing a Netflix activity clears the record,
 * and so does a restore. onCheckUserAuth decides once, from a launch mode, whether restoring is
 * allowed.
 */
package com.netflix.mediaclient.ui

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.mediaclient.ui.errors.SdkErrorActivity
import com.netflix.mediaclient.ui.menu.MenuActivity
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity
import java.util.concurrent.atomic.AtomicInteger

object NetflixActivityStateManager {
    /**
     * Number of Netflix activities between start and stop.
     */
    private val activityCount = AtomicInteger()
    /**
     * Unknown means there is nothing to restore.
     */
    private var lastActivity: NetflixActivityName = NetflixActivityName.Unknown
    private var restoreEnabled = true
    /**
     * Stays false if the activity lookup throws, so the launch mode is read again on the next
     * call.
     */
    private var userAuthChecked = false

    const val TAG = "netflixActivityState"

    enum class NetflixActivityName {
        SdkAuthActivity,
        SdkErrorActivity,
        MenuActivity,
        IdentityActivity,
        ProfilesGateActivity,
        Unknown,
    }

    fun onNetflixActivityCreate(netflixActivity: NetflixActivity) {
        "onNetflixActivityCreate ${netflixActivity.netflixActivityName}"
        lastActivity = NetflixActivityName.Unknown
    }

    fun onNetflixActivityExplicitFinish(netflixActivityName: NetflixActivityName) {
        "onNetflixActivityExplicitFinish clearing $netflixActivityName"
        lastActivity = NetflixActivityName.Unknown
    }

    fun onNetflixActivityStart(netflixActivity: NetflixActivity) {
        activityCount.getAndIncrement()
        netflixActivity.netflixActivityName
        activityCount.get()
    }

    fun onNetflixActivityStop(netflixActivity: NetflixActivity) {
        val wasActive = activityCount.get() > 0
        netflixActivity.netflixActivityName
        netflixActivity.isFinishing
        activityCount.getAndDecrement()
        // Example: one activity started (count 1) stops without finishing, so the count drops to 0
        // and its name is kept; a back-press finish keeps nothing, and a stop seen at count 0 goes
        // to -1 with wasActive false.
        if (wasActive && activityCount.get() <= 0 && !netflixActivity.isFinishing) {
            "onNetflixActivityStop remembering last activity ${netflixActivity.netflixActivityName}"
            lastActivity = netflixActivity.netflixActivityName
        }
        netflixActivity.netflixActivityName
        activityCount.get()
    }

    fun onAnyActivityStart(activity: Activity) {
        // Netflix activities never trigger a restore, and nothing happens while restoring is
        // disabled or no screen is recorded.
        if (restoreEnabled && activity !is NetflixActivity && lastActivity != NetflixActivityName.Unknown) {
            restoreNetflixActivityIfNeeded(activity)
        }
    }

    fun onCheckUserAuth(activity: Activity) {
        if (userAuthChecked) {
            return
        }

        try {
            val activityInfo: ActivityInfo = activity.packageManager.getActivityInfo(activity.componentName,
                PackageManager.GET_META_DATA)
            activityInfo.launchMode
            // Restoring the last activity is only enabled for singleTask launch mode.
            restoreEnabled = activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
            userAuthChecked = true
        } catch (e: PackageManager.NameNotFoundException) {

        }
    }

    private fun restoreNetflixActivityIfNeeded(activity: Activity) {
        // The record is copied and cleared before relaunching so the next activity start cannot
        // restore it again.
        val activityName = lastActivity
        lastActivity?.let {
            "restoreNetflixActivityIfNeeded will restore $it"
        }
        lastActivity = NetflixActivityName.Unknown

        when (activityName) {
            NetflixActivityName.SdkAuthActivity ->
                SdkAuthActivity.startSdkAuthActivity(
                    activity,
                )
            NetflixActivityName.SdkErrorActivity -> SdkErrorActivity.startSdkErrorActivity(
                activity,
                null
            )
            // A recorded identity screen is restored as the profiles gate.
            NetflixActivityName.IdentityActivity -> ProfilesGateActivity.startProfilesGatesActivity(
                activity
            )
            NetflixActivityName.ProfilesGateActivity -> ProfilesGateActivity.startProfilesGatesActivity(
                activity
            )
            NetflixActivityName.MenuActivity -> MenuActivity.startMenuSettingsActivity(activity)
            else -> {}
        }
    }
}

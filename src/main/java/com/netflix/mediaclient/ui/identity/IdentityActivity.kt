/*
 * Hosts the identity screen: on first creation it places IdentityFragment in the container, and it
 * forwards network changes to that fragment. Each visible period, from onStart to onStop, is
 * wrapped in a Logger session tagged with the editPublicHandle view. Callers open it through
 * startIdentityCreationActivity and get the result back under REQUEST_CODE.
 */
package com.netflix.mediaclient.ui.identity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.event.session.NavigationLevel
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.nfgsdk.R

/**
 * Main [Activity] for PID. Use [startIdentityCreationActivity] to start.
 * This class will only add [IdentityFragment] the first time it's
 * created through tracking [savedInstanceState].
 */
class IdentityActivity : SdkBaseActivity() {
    /**
     * Id returned by Logger.startSession in onStart and cleared in onStop; null while no session
     * is open.
     */
    private var sessionId: Long? = null

    override val netflixActivityName: NetflixActivityStateManager.NetflixActivityName get() {
        return NetflixActivityStateManager.NetflixActivityName.IdentityActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.identity_activity)
        // After recreation the fragment manager restores the fragment itself, so running this
        // again would replace it and lose its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
              .replace(R.id.container, IdentityFragment.newInstance(), "IdentityFragment")
              .commitNow()
        }
    }

    override fun onNetworkChange() {
        super.onNetworkChange()
        //Propagate call to current fragment
        val fragment = supportFragmentManager.findFragmentByTag("IdentityFragment")
        if (fragment is IdentityFragment) {
            fragment.onNetworkChange()
        }
    }

    override fun onStart() {
        super.onStart()
        //End any session still open before starting a new one
        if (sessionId != null) {
            if (sessionId != null) {
                Logger.endSession(sessionId)
            }
            sessionId = null
        }
        // Opened on every start, so leaving and returning to the screen gives a new session each
        // time.
        sessionId = Logger.startSession(NavigationLevel(AppView.editPublicHandle, null))
    }

    override fun onStop() {
        super.onStop()
        // Ends the session only if one is open, so a stop without a matching start does nothing.
        sessionId?.let { Logger.endSession(it) }
        sessionId = null
    }

    companion object {
        /**
         * Callers check this value in onActivityResult.
         */
        const val REQUEST_CODE = 1001

        /**
         * Start [IdentityActivity] for result with [REQUEST_CODE].
         */
        fun startIdentityCreationActivity(activity: Activity) {
            activity.startActivityForResult(
              Intent(activity, IdentityActivity::class.java),
              REQUEST_CODE
            )
        }
    }
}

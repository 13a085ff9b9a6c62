/*
 * Base for SDK activities that listens for connectivity broadcasts from create to destroy and,
 * once they settle, calls the onNetworkChange hook when the network check fails.
 */
package com.netflix.mediaclient.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.service.NetworkUtils
import com.netflix.mediaclient.util.ThreadUtils

/**
 * Base Activity for SDK Activities
 */
abstract class SdkBaseActivity : NetflixActivity() {
    companion object {
        const val TAG = "SdkBaseActivity"

        private fun checkNetworkChange(activity: SdkBaseActivity) {
            // Subclasses hear only of failed checks; a passing check calls nothing.
            if (!NetworkUtils.checkNetworkState(activity)) {
                activity.onNetworkChange()
            }
        }
    }

    private val networkChangeRunnable = Runnable { checkNetworkChange(this) }
    private val connectivityReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Debounce: each broadcast cancels the pending check and reposts it, so a burst of
            // broadcasts yields one check 1000 ms after the last.
            ThreadUtils.mainHandler.removeCallbacks(networkChangeRunnable)
            ThreadUtils.mainHandler.postDelayed(networkChangeRunnable, 1000)
        }
    }

    open fun onNetworkChange() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModelProvider = ViewModelProvider(this)
        val counterViewModel =     viewModelProvider.get(VisibilityCounterViewModel::class.java)
        registerReceiver(
            connectivityReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending runnable as well keeps a queued check from calling onNetworkChange
        // after destruction.
        unregisterReceiver(connectivityReceiver)
        ThreadUtils.mainHandler.removeCallbacks(networkChangeRunnable)
    }
}

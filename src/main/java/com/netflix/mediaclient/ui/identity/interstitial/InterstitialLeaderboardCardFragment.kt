/*
 * Inflates the leaderboard interstitial card layout and returns its root, with no data bound in
 * code. The binding lives from onCreateView until onDestroyView clears it.
 */
package com.netflix.mediaclient.ui.identity.interstitial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.netflix.nfgsdk.databinding.InterstitialLeaderboardCardBinding as LeaderboardCardBinding

class InterstitialLeaderboardCardFragment : Fragment() {

    companion object {
        private const val LOG_TAG = "InterstitialLeaderboardCardFragment_TAG"

        /** The tag */
        val TAG: String
            get() = LOG_TAG
    }

    private var binding: LeaderboardCardBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LeaderboardCardBinding.inflate(inflater, container)
        // The binding's root view
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the destroyed view hierarchy be released while the fragment
        // instance may live on; any later binding!! read would throw.
        binding = null
    }
}

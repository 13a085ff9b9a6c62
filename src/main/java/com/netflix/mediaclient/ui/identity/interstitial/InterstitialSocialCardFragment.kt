/*
 * Inflates the social interstitial card layout and returns its root view without setting any
 * content from code; the binding is kept only for the life of that view.
 */
package com.netflix.mediaclient.ui.identity.interstitial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.netflix.nfgsdk.databinding.InterstitialSocialCardBinding as SocialCardBinding

class InterstitialSocialCardFragment : Fragment() {

    companion object {
        /**
         * Exposed through the public TAG getter, which returns this same string on every read.
         */
        private const val LOG_TAG = "InterstitialSocialCardFragment_TAG"

        /** The tag */
        val TAG: String
            get() = LOG_TAG
    }

    private var binding: SocialCardBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SocialCardBinding.inflate(inflater, container)
        // The binding's root view
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}

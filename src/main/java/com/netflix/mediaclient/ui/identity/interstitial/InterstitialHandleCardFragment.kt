/*
 * Builds a static interstitial card: the embedded profile avatar gets a fixed image, a fixed
 * profile name and an example handle from resources, and the handle row is forced visible. The
 * view binding is held only between onCreateView and onDestroyView, and the fragment keeps no
 * other state.
 */
package com.netflix.mediaclient.ui.identity.interstitial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.InterstitialHandleCardBinding as HandleCardBinding

class InterstitialHandleCardFragment : Fragment() {

    companion object {
        private const val LOG_TAG = "InterstitialHandleCardFragment_TAG"

        /** The tag */
        val TAG: String
            get() = LOG_TAG
    }

    /**
     * Non-null only while the view exists; the !! reads in onCreateView rely on the assignment
     * made just before them.
     */
    private var binding: HandleCardBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HandleCardBinding.inflate(inflater, container)
        binding!!.profileAvatar.avatar.setImageResource(R.drawable.super_gal)
        binding!!.profileAvatar.profileName.setText(getString(R.string.intersititial_handle_card_profile_name))
        binding!!.profileAvatar.profileHandle.setText(getString(R.string.handle_example_sassycat))
        binding!!.profileAvatar.profileHandleContainer.setVisibility(View.VISIBLE)
        // The binding's root view
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}

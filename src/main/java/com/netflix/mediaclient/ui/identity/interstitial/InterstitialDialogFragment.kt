/*
 * A dialog whose pager holds three fixed card fragments, with tabs tied to the pager and buttons
 * that step through it. The view binding is held only from onCreateView to onDestroyView.
 * updateButtons reads the binding and does nothing once it has been cleared. The visible buttons
 * are set for the first card here and again on every page change.
 */
package com.netflix.mediaclient.ui.identity.interstitial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.netflix.nfgsdk.databinding.InterstitialViewpagerLayoutBinding

/**
 * What a game handle is for, on three cards (the handle, leaderboards, playing with others) that
 * the person pages through with back and next, and closes with done or close.
 */
class InterstitialDialogFragment : AppCompatDialogFragment() {

    companion object {
        const val TAG = "InterstitialDialogFragment_TAG"
    }

    /**
     * This is null outside the view's lifetime, so the fragment does not keep a destroyed view
     * alive.
     */
    private var binding: InterstitialViewpagerLayoutBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = InterstitialViewpagerLayoutBinding.inflate(inflater, container)
        this.binding = binding
        val pager = binding.interstitialPager
        pager.adapter = object : FragmentStateAdapter(this) {
            // This count must match createFragment's cases and the last index, 2, that
            // updateButtons checks for.
            override fun getItemCount() = 3

            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> InterstitialHandleCardFragment()
                1 -> InterstitialLeaderboardCardFragment()
                else -> InterstitialSocialCardFragment()
            }
        }
        // The tab configuration is empty, so the tabs get no text or icon and only follow the
        // pager.
        TabLayoutMediator(binding.interstitialTabLayout, pager) { _, _ -> }.attach()
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = updateButtons(position)
        })
        // No bounds check is made here, because back is shown only past the first card and next
        // only before the last one.
        binding.backButton.setOnClickListener { pager.currentItem = pager.currentItem - 1 }
        binding.nextButton.setOnClickListener { pager.currentItem = pager.currentItem + 1 }
        binding.doneButton.setOnClickListener { dismiss() }
        binding.closeButton.setOnClickListener { dismiss() }
        // This sets the buttons for the opening card without waiting for a page callback: position
        // 0 hides back and done and shows next.
        updateButtons(pager.currentItem)
        return binding.root
    }

    /** Back from the second card on, next up to the last one, done on the last one. */
    private fun updateButtons(position: Int) {
        val binding = binding ?: return
        // Index 2 is the third and last card, so position 1 shows back and next, and position 2
        // shows back and done.
        val last = position == 2
        binding.backButton.visibility = if (position > 0) View.VISIBLE else View.GONE
        binding.nextButton.visibility = if (last) View.GONE else View.VISIBLE
        binding.doneButton.visibility = if (last) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}

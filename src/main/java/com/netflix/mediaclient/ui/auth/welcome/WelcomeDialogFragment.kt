/*
 * Shows the welcome layout in a dialog with a transparent window background. Its button calls
 * handleWelcomeCta on the SdkAuthViewModel and then dismisses the dialog. The view model comes
 * from the host activity's ViewModelProvider, so it is the activity-scoped instance for that
 * factory. With no activity attached it stays null, and the click only dismisses.
 */
package com.netflix.mediaclient.ui.auth.welcome

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel
import com.netflix.mediaclient.ui.auth.SdkAuthViewModelFactory
import com.netflix.nfgsdk.databinding.WelcomeGamesLayoutBinding as SdkWelcomeBinding

/**
 * Uses an XML layout to show the sdk user welcome message.
 */
class WelcomeDialogFragment : AppCompatDialogFragment() {
    /**
     * This is set in onCreateView and cleared in onDestroyView, so the !! in onViewCreated relies
     * on onCreateView having run first.
     */
    private var binding: SdkWelcomeBinding? = null
    private var viewModel: SdkAuthViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SdkWelcomeBinding.inflate(inflater, container)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        activity?.let {
            viewModel = ViewModelProvider(it, SdkAuthViewModelFactory()).get(SdkAuthViewModel::class.java)
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.button.setOnClickListener {
            viewModel?.handleWelcomeCta()
            dismiss()
        }
    }

    companion object {
        val TAG = "WelcomeFragment_TAG"
    }
}

/*
 * Builds the settings menu screen and routes user actions to a view model scoped to the host
 * activity, reacting to what that view model publishes. onCreateView must run first, because it
 * sets the lateinit binding and view model and registers observers for the profile list, the
 * navigation events and the ESN. Those observers call onProfilesUpdated, handleEvent and
 * setEsnText. The Loading event dims and disables the profile selector, and hideLoadingScreen
 * restores it once profiles arrive or a refresh fails. onPause and onResume share a flag so that
 * the profile list is fetched again whenever the screen comes back into view.
 */
package com.netflix.mediaclient.ui.menu

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.service.user.EventSender
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.NetflixFragment
import com.netflix.mediaclient.ui.identity.IdentityActivity
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinDialogFragment
import com.netflix.mediaclient.ui.widget.NetflixTextButton
import com.netflix.mediaclient.util.ConnectivityUtils as NetworkError
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.MenuFragmentBinding

class MenuFragment : NetflixFragment() {
    companion object {
        const val TAG = "MenuFragment"

        /**
         * These pages open through ACTION_VIEW intents, and only when some installed activity can
         * resolve them.
         */
        private val gamesGuidelinesUri = Uri.parse("https://help.vendor.example/legal/gamescommunityguidelines?appsource=android")
        private val accountUri = Uri.parse("https://www.vendor.example/YourAccount?appsource=android")
        private val helpUri = Uri.parse("https://www.vendor.example/help?appsource=android")

        fun newInstance(): MenuFragment {
            return MenuFragment()
        }
    }

    /**
     * Assigned in onCreateView from the activity's ViewModelProvider, so the instance outlives
     * this fragment's view and is reused when the view is recreated.
     */
    private lateinit var viewModel: MenuSettingsViewModel
    private lateinit var binding: MenuFragmentBinding
    private lateinit var signOutSetting: NetflixTextButton
    /**
     * Nullable because findViewById may find nothing, so every use goes through a safe call.
     */
    private var loadingView: ProgressBar? = null
    /**
     * Starts false so the first onResume does not fetch again; onCreateView has already fetched by
     * then.
     */
    private var refreshOnResume = false


    /**
     * INVISIBLE rather than GONE keeps the button's layout space while offline. This runs at the
     * end of onCreateView and again whenever the host calls onNetworkChange.
     */
    private fun updateSignOutVisibility() {
        val activity = activity
        val hasConnectivity = NetworkError.isNetworkAvailable(activity)
        signOutSetting.visibility = if (hasConnectivity) View.VISIBLE else View.INVISIBLE
    }

    private fun openIdentityCreation() {
        val activity = activity ?: return
        IdentityActivity.startIdentityCreationActivity(activity)
    }

    private fun setEsnText(esn: String?) {
        binding.aboutDevice.esnText.text = getString(R.string.label_help_esn, esn)
    }

    private fun openGamesGuidelines() {
        val browserIntent = Intent(Intent.ACTION_VIEW, gamesGuidelinesUri)
        val context = activity ?: return
        // Without this check, startActivity would throw ActivityNotFoundException when no app
        // handles the URI. With it, the tap simply does nothing.
        if (browserIntent.resolveActivity(context.packageManager) != null) {
            startActivity(browserIntent)
        }
    }

    private fun openAccount() {
        val webIntent = Intent(Intent.ACTION_VIEW, accountUri)
        val context = activity ?: return
        if (webIntent.resolveActivity(context.packageManager) != null) {
            startActivity(webIntent)
        }
    }

    private fun openHelp() {
        val webIntent = Intent(Intent.ACTION_VIEW, helpUri)
        val context = activity ?: return
        if (webIntent.resolveActivity(context.packageManager) != null) {
            startActivity(webIntent)
        }
    }

    private fun onVersionLongClick(): Boolean {
        // Reveal the game app version and the ESN when the user long-presses the version
        binding.aboutDevice.gameAppVersion.visibility = View.VISIBLE
        binding.aboutDevice.esnText.visibility = View.VISIBLE
        // Returning true consumes the long press, so no ordinary click is delivered afterwards.
        return true
    }

    private fun showSignOutDialog() {
        val context = activity ?: return
        val alertDialogBuilder = AlertDialog.Builder(context, R.style.CustomAlertDialogStyle)
        alertDialogBuilder.setTitle(R.string.logout_confirmation_dialog_title)
        alertDialogBuilder.setMessage(R.string.logout_confirmation_dialog_message)
        // A null listener means Cancel only dismisses the dialog.
        alertDialogBuilder.setNegativeButton(R.string.label_cancel, null)
        alertDialogBuilder.setPositiveButton(R.string.logout_confirmation_dialog_cta) { _, _ ->
            // user chose to confirm sign out
            viewModel.logout()
        }
        alertDialogBuilder.show()
    }

    private fun onProfilesClick() {
        // Go to the profile gate first if the current profile requires it
        if (viewModel.currentProfile?.let { EventSender.requiresProfileGate(it) } == true) {
            val intent = Intent(activity, ProfilesGateActivity::class.java)
            startActivity(intent)
        }
        // Finishing after starting the gate removes the menu from the back stack.
        activity?.finish()
    }

    /**
     * Loading dims and disables the selector. The refresh-error branch restores it through
     * hideLoadingScreen, and the switch-error branch finishes the activity.
     */
    private fun handleEvent(event: MenuSettingsViewModel.Event) {
        when (event) {
            is MenuSettingsViewModel.Event.ShowLogoutError -> {
                Toast.makeText(context, resources.getText(R.string.nflx_logout_error), Toast.LENGTH_LONG).show()
            }
            MenuSettingsViewModel.Event.Close -> {
                (activity)?.finish()
            }
            is MenuSettingsViewModel.Event.ShowProfileSwitchError -> {
                Toast.makeText(context, resources.getText(R.string.nflx_switch_profile_error), Toast.LENGTH_LONG).show()
                (activity)?.finish()
            }
            is MenuSettingsViewModel.Event.ShowProfileSwitchOfflineError -> {
                // Reselects the current profile in the selector, because the profile the user
                // tapped was not switched to.
                viewModel.currentProfile?.let { binding.profileSelector.updateUIForSelectedProfile(it.profileGuid) }

                context?.let {
                    val alertDialogBuilder = AlertDialog.Builder(it, R.style.CustomAlertDialogStyle)
                    alertDialogBuilder.setTitle(resources.getText(R.string.error_offline_switch_profile_title))
                    alertDialogBuilder.setMessage(resources.getText(R.string.error_offline_switch_profile_message))
                    alertDialogBuilder.setPositiveButton(android.R.string.ok, null)
                    alertDialogBuilder.show()
                }
                // Only the spinner is hidden here; the selector's alpha and enabled state stay as
                // they are.
                loadingView?.visibility = View.INVISIBLE
            }
            is MenuSettingsViewModel.Event.ShowRefreshProfilesError -> {
                Toast.makeText(context, resources.getText(R.string.error_no_network_message), Toast.LENGTH_LONG).show()
                hideLoadingScreen()
            }
            is MenuSettingsViewModel.Event.ShowHandleCreationFlow -> {
                openIdentityCreation()
            }
            is MenuSettingsViewModel.Event.ShowPinDialog -> {
                // Without an activity there is no fragment manager to host the PIN dialog, so the
                // event is dropped.
                val activity = activity ?: return
                ProfilePinDialogFragment.newInstance(event.profile.profileGuid)
                        .show(activity.supportFragmentManager, "ProfilePinDialogFragment_TAG")
            }
            is MenuSettingsViewModel.Event.Loading -> {
                binding.profileSelector.alpha = 0.4f
                binding.profileSelector.isEnabled = false
                loadingView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The refreshed list comes back through the profiles LiveData into onProfilesUpdated, which
     * also updates the handle button text.
     */
    fun onHandleUpdated() {
        viewModel.refreshProfilesList()
    }

    /**
     * When the list or the current profile is null the views stay unchanged, but the loading state
     * is still cleared.
     */
    private fun onProfilesUpdated(profiles: List<UserProfile>?) {
        if (profiles != null) {
            val currentProfile = viewModel.currentProfile
            if (currentProfile != null) {
                binding.profileSelector.setProfiles(profiles, currentProfile)
                val fullHandle = currentProfile.fullHandle
                // An empty or null handle, for example "", gives the create label; any other value
                // gives the manage label.
                binding.manageGameHandleButton.text = if (fullHandle.isNullOrEmpty()) getText(R.string.menu_create_game_handle_button) else getText(R.string.menu_manage_game_handle_button)
            }
        }
        hideLoadingScreen()
    }

    fun fetchProfilesList() {
        viewModel.fetchProfilesList()
    }

    /**
     * Undoes the Loading event: full opacity, selector enabled, spinner GONE.
     */
    fun hideLoadingScreen() {
        binding.profileSelector.alpha = 1f
        binding.profileSelector.isEnabled = true
        loadingView?.visibility = View.GONE
    }

    fun onNetworkChange() {
        updateSignOutVisibility()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MenuFragmentBinding.inflate(inflater, container)
        loadingView = binding.root.findViewById(R.id.loading_view)

        activity?.let {
            viewModel = ViewModelProvider(it, MenuSettingsViewModelFactory()).get(MenuSettingsViewModel::class.java)
        }
        // Observers tied to viewLifecycleOwner are removed when the view is destroyed, so each
        // onCreateView registers them fresh without duplicates.
        viewModel.profiles.observe(viewLifecycleOwner) { newProfiles -> this.onProfilesUpdated(newProfiles) }
        // force an update to the profiles list
        fetchProfilesList()

        viewModel.navigateTo.observe(viewLifecycleOwner) { event ->
            handleEvent(event)
        }


        // Set app icon
        val packageName = activity?.packageName
        if (packageName != null) {
            // The icon id is taken from this app's own package info, so the menu shows the host
            // game's launcher icon.
            val packageInfo = activity?.packageManager?.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            packageInfo?.applicationInfo?.icon?.let { binding.netflixImageView.setImageResource(it) }
        }

        binding.manageGameHandleButton.setOnClickListener {
            openIdentityCreation()
        }

        binding.netflixImageView.setOnClickListener {
            onProfilesClick()
        }

        binding.profileSelector.setProfileSelectedListener(object : ProfileSelectorView.OnProfileSelectedListener {
            override fun onProfileSelected(profileInfo: UserProfile, view: View) {
                // Connectivity is checked before selection, so offline taps go to the view model's
                // no-network path instead of attempting a switch.
                if (!NetworkError.isNetworkAvailable(activity)) {
                    // device has no network connectivity
                    viewModel.handleNoNetworkConnectivity()
                } else {
                    viewModel.selectProfile(profileInfo)
                }
            }
        })

        binding.communityGuidelinesSettings.setOnClickListener {
            openGamesGuidelines()
        }

        binding.accountSettings.setOnClickListener {
            openAccount()
        }

        binding.helpSettings.setOnClickListener {
            openHelp()
        }

        signOutSetting = binding.signOutSetting
        signOutSetting.setOnClickListener {
            showSignOutDialog()
        }

        viewModel.fetchEsn()
        // LiveData hands the latest value to a new observer, so an ESN fetched before this line
        // still reaches setEsnText.
        viewModel.esn.observe(viewLifecycleOwner) { esn: String? -> setEsnText(esn) }
        val version: TextView = binding.aboutDevice.sdkVersion
        version.setOnLongClickListener { onVersionLongClick() }
        // The SDK version is always shown. The game app version and ESN stay hidden until
        // onVersionLongClick reveals them.
        version.text = getString(R.string.label_help_sdk_version, viewModel.ngpVersion)

        val activity = activity
        if (activity != null) {
            // The game version is read with the application context, and only when the fragment is
            // attached.
            binding.aboutDevice.gameAppVersion.text = activity.getString(R.string.label_help_game_app_version, viewModel.getGameAppVersion(activity.applicationContext))
        }

        // Sets the initial sign-out visibility, since no network change may arrive while the menu
        // is open.
        updateSignOutVisibility()

        return binding.root
    }

    /**
     * Called by the host on back press. Unlike onProfilesClick it does not finish the activity,
     * and it returns early when there is no current profile.
     */
    fun onActivityBackPressed() {
        // Return to the profile gate if the current profile requires it
        val profile = viewModel.currentProfile ?: return
        if (EventSender.requiresProfileGate(profile)) {
            val intent = Intent(activity, ProfilesGateActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onPause() {
        super.onPause()
        // Marks that the screen left the foreground, so the next onResume refetches profiles that
        // may have changed meanwhile.
        refreshOnResume = true
    }

    override fun onResume() {
        super.onResume()
        if (refreshOnResume) {
            fetchProfilesList()
        }
    }
}

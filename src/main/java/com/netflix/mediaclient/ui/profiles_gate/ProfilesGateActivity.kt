/*
 * Builds the gate screen, adds a ProfileSelectorView in code and connects two view models.
 * ProfilesGateViewModel supplies the profile list and the gate's events, and ProfilePinViewModel
 * supplies the PIN dialog's events. A tapped profile goes to the gate view model, which answers
 * with an event. This activity only turns events into UI: the PIN dialog, a loading state, an
 * error toast, the handle screen, or closing. The PIN dialog is looked up again by its fragment
 * tag each time an event needs it.
 */
package com.netflix.mediaclient.ui.profiles_gate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.identity.IdentityActivity
import com.netflix.mediaclient.ui.menu.ProfileSelectorView
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinDialogFragment
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinViewModel
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinViewModelFactory
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.ProfilesGateLayoutBinding

/**
 * Asks who is playing: the account's profiles, kids profiles left out. Picking one switches to it;
 * a PIN-locked one first asks for its PIN; a profile that needs a game handle goes on to the handle
 * screen. The gate closes once a profile is in place.
 */
class ProfilesGateActivity : SdkBaseActivity() {

    override val netflixActivityName = NetflixActivityStateManager.NetflixActivityName.ProfilesGateActivity

    private lateinit var viewModel: ProfilesGateViewModel
    private lateinit var selector: ProfileSelectorView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The reason extra is read only for this log line; a start without it logs null.
        Log.d(TAG, "onCreate reason=${intent.getStringExtra(EXTRA_REASON)}")
        val binding = ProfilesGateLayoutBinding.inflate(layoutInflater, null)
        setContentView(binding.root)

        // The selector gets a fixed id because profilesFlow refers to its views by id through
        // referencedIds.
        selector = ProfileSelectorView(this).apply { id = R.id.profiles_gate_selector }
        binding.constraintLayout.addView(selector)
        binding.profilesFlow.referencedIds = intArrayOf(selector.id)

        viewModel = ViewModelProvider(this, ProfilesGateViewModelFactory())[ProfilesGateViewModel::class.java]
        val pinViewModel = ViewModelProvider(this, ProfilePinViewModelFactory())[ProfilePinViewModel::class.java]

        selector.setProfileSelectedListener(object : ProfileSelectorView.OnProfileSelectedListener {
            override fun onProfileSelected(profileInfo: UserProfile, view: View) {
                // Taps are ignored while showLoading(true) has the selector disabled, although the
                // selector still marks the tapped profile before it calls this listener.
                if (!selector.isEnabled) return
                viewModel.selectProfile(profileInfo)
            }
        })
        // Passing null as the selection leaves every profile unmarked whenever a new list arrives.
        viewModel.profiles.observe(this) { selector.setProfiles(it, null) }
        viewModel.navigateTo.observe(this) { onGateEvent(it) }
        pinViewModel.navigateTo.observe(this) { onPinEvent(it) }
        viewModel.fetchProfilesList()
    }

    private fun showLoading(loading: Boolean) {
        selector.alpha = if (loading) 0.4f else 1f
        selector.isEnabled = !loading
    }

    /**
     * Loading is undone only on ShowError; Close and NavigateToHandleFlow leave the screen, and
     * ShowPinDialog opens a dialog over it.
     */
    private fun onGateEvent(event: ProfilesGateViewModel.Event?) {
        when (event) {
            is ProfilesGateViewModel.Event.ShowPinDialog ->
                ProfilePinDialogFragment.newInstance(event.profile.profileGuid)
                    .show(supportFragmentManager, ProfilePinDialogFragment.TAG)
            ProfilesGateViewModel.Event.ShowLoading -> showLoading(true)
            ProfilesGateViewModel.Event.Close -> finish()
            ProfilesGateViewModel.Event.NavigateToHandleFlow -> openHandleCreation()
            is ProfilesGateViewModel.Event.ShowError -> {
                showLoading(false)
                Toast.makeText(this, R.string.nflx_switch_profile_error, Toast.LENGTH_LONG).show()
            }
            null -> {}
        }
    }

    /**
     * This is null when no dialog with this tag is present, so each use below then does nothing.
     */
    private fun pinDialog() = supportFragmentManager.findFragmentByTag(ProfilePinDialogFragment.TAG) as? ProfilePinDialogFragment

    /**
     * Close and the handle-creation path both dismiss the dialog before leaving, while errors and
     * loading are passed to the dialog itself.
     */
    private fun onPinEvent(event: ProfilePinViewModel.Event?) {
        when (event) {
            ProfilePinViewModel.Event.Close -> {
                pinDialog()?.dismiss()
                finish()
            }
            ProfilePinViewModel.Event.NavigateToHandleCreationFlow -> {
                pinDialog()?.dismiss()
                openHandleCreation()
            }
            is ProfilePinViewModel.Event.ShowError -> pinDialog()?.handlePinError()
            ProfilePinViewModel.Event.Loading -> pinDialog()?.showProgress(true)
            else -> {}
        }
    }

    /**
     * Finishing after the start means that going back from the handle screen does not return to
     * the gate.
     */
    private fun openHandleCreation() {
        IdentityActivity.startIdentityCreationActivity(this)
        finish()
    }

    companion object {
        const val TAG = "ProfilesGateActivity"
        const val EXTRA_REASON = "profile_gate_reason"

        /**
         * NEW_TASK is needed so that a context that is not an activity can start this screen.
         */
        fun startProfilesGatesActivity(context: Context) {
            context.startActivity(Intent(context, ProfilesGateActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /**
         * The reason is sent as its enum name string, which onCreate reads back with
         * getStringExtra.
         */
        fun startProfilesGatesActivity(context: Context, reason: ProfileGateReason) {
            context.startActivity(Intent(context, ProfilesGateActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_REASON, reason.name))
        }
    }
}

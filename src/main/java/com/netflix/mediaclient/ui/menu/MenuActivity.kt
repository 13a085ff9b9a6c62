/*
 * Hosts the SDK settings menu: it shows MenuFragment under the tag "MenuFragment" and forwards
 * identity-flow results, network changes and back presses to it. It also observes
 * ProfilePinViewModel's navigateTo events and acts on them. It drives the PIN dialog found under
 * "ProfilePinDialogFragment_TAG", finishes the activity, starts identity creation, or asks the
 * menu to refetch profiles. Fragments are looked up by tag each time instead of being held, so the
 * tag strings must match the ones used when the fragments were added.
 */
package com.netflix.mediaclient.ui.menu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.ui.identity.IdentityActivity
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinDialogFragment
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinViewModel
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinViewModelFactory
import com.netflix.nfgsdk.R

class MenuActivity : SdkBaseActivity() {

    companion object {
        fun startMenuSettingsActivity(context: Context) {
            context.startActivity(Intent(context, MenuActivity::class.java))
        }
    }

    private lateinit var pinViewModel: ProfilePinViewModel

    override val netflixActivityName get() =
        NetflixActivityStateManager.NetflixActivityName.MenuActivity

    /**
     * Only request code 1001 with an OK or CANCELED result is acted on; other codes and results
     * just pass through super. If the tagged fragment is missing or is not a MenuFragment, nothing
     * happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // request code of the identity flow
        if (requestCode == 1001) {
            val fragment = supportFragmentManager.findFragmentByTag("MenuFragment")
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // Handle created successfully
                    if (fragment is MenuFragment) {
                        fragment.onHandleUpdated()
                    }
                }
                Activity.RESULT_CANCELED -> {
                    // User cancelled creation
                    if (fragment is MenuFragment) {
                        fragment.hideLoadingScreen()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this activity, so the observer registered next follows the
        // activity's lifecycle.
        pinViewModel = ViewModelProvider(
            this,
            ProfilePinViewModelFactory()
        )[ProfilePinViewModel::class.java]
        pinViewModel.navigateTo.observe(this) { onNavigateTo(it) }
        setContentView(R.layout.menu_activity)
        // After recreation the fragment manager restores the existing MenuFragment, so adding one
        // again would duplicate it. commitNow makes it findable by tag before onCreate returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, MenuFragment.newInstance(), "MenuFragment")
                .commitNow()
        }
    }

    override fun onNetworkChange() {
        super.onNetworkChange()
        val fragment = supportFragmentManager.findFragmentByTag("MenuFragment")
        if (fragment is MenuFragment) {
            fragment.onNetworkChange()
        }
    }

    /**
     * The fragment is notified first, and super then performs the default back handling.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentByTag("MenuFragment")
        if (fragment is MenuFragment) {
            fragment.onActivityBackPressed()
        }
        super.onBackPressed()
    }

    /**
     * Reacts to the PIN view model's navigation events.
     */
    private fun onNavigateTo(event: ProfilePinViewModel.Event?) {
        // A null event falls through to the no-op branch.
        when (event) {
            // Dismisses any PIN dialog that is open, then ends the whole menu activity.
            ProfilePinViewModel.Event.Close -> {
                val fragment =
                    supportFragmentManager.findFragmentByTag("ProfilePinDialogFragment_TAG")
                (fragment as? ProfilePinDialogFragment)?.dismiss()
                finish()
            }
            // Identity creation starts even when no PIN dialog is present; the elvis return only
            // ends this branch early.
            ProfilePinViewModel.Event.NavigateToHandleCreationFlow -> {
                IdentityActivity.startIdentityCreationActivity(this)
                val fragment =
                    supportFragmentManager.findFragmentByTag("ProfilePinDialogFragment_TAG")
                (fragment as? ProfilePinDialogFragment)?.dismiss() ?: return
            }
            is ProfilePinViewModel.Event.ShowError -> {
                val fragment =
                    supportFragmentManager.findFragmentByTag("ProfilePinDialogFragment_TAG")
                (fragment as? ProfilePinDialogFragment)?.handlePinError() ?: return
            }
            ProfilePinViewModel.Event.Loading -> {
                val fragment =
                    supportFragmentManager.findFragmentByTag("ProfilePinDialogFragment_TAG")
                (fragment as? ProfilePinDialogFragment)?.showProgress(true) ?: return
            }
            // Cancellation is routed to MenuFragment rather than to the dialog, so the fragment
            // reloads the profiles list.
            ProfilePinViewModel.Event.Cancelled -> {
                val fragment =
                    supportFragmentManager.findFragmentByTag("MenuFragment")
                (fragment as? MenuFragment)?.fetchProfilesList() ?: return
            }
            else -> {
                /*NOP*/
            }
        }
    }
}

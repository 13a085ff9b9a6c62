/*
 * Shows a floating games menu as a popup over a game's activity, and sends SDK failure callbacks
 * to full-screen activities. createMenuView builds a GamesMenuView, shows it in the PopupWindow
 * held in popupWindow, and schedules its expansion. hideNetflixMenu dismisses and clears that
 * window, which lets a later createMenuView build a new one. Tapping the menu opens MenuActivity,
 * and every error callback goes through launchErrorActivityForStatus.
 */
package com.netflix.mediaclient.ui.impl

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.api.SdkUiApi
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.mediaclient.ui.errors.SdkErrorActivity
import com.netflix.mediaclient.ui.game.GamesMenuView
import com.netflix.mediaclient.ui.menu.MenuActivity
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.GameAppContext

/**
 * Implementation of SdkUiApi. The purpose of the class is to implement
 * all of the public facing methods related to UI of SDK.
 */
class SdkUiImpl(val gameAppContext: GameAppContext) : SdkUiApi {

    /**
     * Set when a menu popup is shown, and cleared by hideNetflixMenu or by a failed show; while it
     * is set, createMenuView returns without doing anything.
     */
    private var popupWindow: PopupWindow? = null

    private fun openMenu(v: View) {
        val intent = Intent(v.context, MenuActivity::class.java)
        v.context.startActivity(intent)
    }

    override fun createMenuView(userAgent: UserAgent?, activity: Activity, location: Int) {
        // A null agent or a logged-out user also tears down any menu already showing, so after
        // logout the menu disappears on the next call.
        if (userAgent == null || !userAgent.isUserLoggedIn()) {
            // Users who aren't logged in get no menu
            hideNetflixMenu()
            return
        }
        //If the pop up window is showing just exit function
        if (popupWindow != null) {
            return
        }

        val rootView = activity.findViewById<View>(android.R.id.content) as ViewGroup
        val menuView = GamesMenuView(activity).apply {
            this.userAgent = userAgent
        }
        val margin = activity.resources.getDimensionPixelSize(R.dimen.menu_margin)

        // Anchoring menu to Games Services Menu position
        var gravity = Gravity.TOP or Gravity.RIGHT
        var yOff = margin

        // location: 1 left top, 2 right top, 3 left bottom, 4 right bottom, 5 right center
        when(location) {
            // Location 2, and any value not listed, keeps the top-right default. For example,
            // location 5 gives CENTER_VERTICAL or RIGHT with the x offset still margin but yOff 0,
            // so the menu sits halfway down the right edge.
            2 -> {
            }
            1 -> gravity = Gravity.TOP or Gravity.LEFT
            4 -> {
                gravity = Gravity.BOTTOM or Gravity.RIGHT
                yOff = margin
            }
            3 -> {
                gravity = Gravity.BOTTOM or Gravity.LEFT
                yOff = margin
            }
            5 -> {
                yOff = 0
                gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            }
        }

        @Suppress("TooGenericExceptionCaught")
        try {
            // The last argument makes the popup non-focusable, so it does not take input focus
            // away from the game's window.
            popupWindow = PopupWindow(menuView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                 false)
            popupWindow?.showAtLocation(rootView, gravity, margin, yOff)
            menuView.setOnClickListener {
                openMenu(it)
            }

            // Expansion is posted to the view's message queue, so it runs after the popup has been
            // shown rather than during this call.
            menuView.post {
                expandMenu(menuView)
            }

        } catch (e: Exception) {
            // The field is cleared before dismissing and rethrowing, so a failed show leaves no
            // stale window behind and the next call can try again.
            val tempWindow = popupWindow
            popupWindow = null
            tempWindow?.dismiss()
            throw e
        }
    }

    /**
     * The welcome text animates only on the first expansion since start or since the last reset();
     * after that the shared flag stays false for every instance.
     */
    private fun expandMenu(menuView: GamesMenuView) {
        menuView.expand(shouldAnimateWelcomeText)
        shouldAnimateWelcomeText = false
    }

    override fun hideNetflixMenu() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    override fun onGameLimitExceeded(limitError: Status) {
        launchErrorActivityForStatus(limitError)
    }

    override fun onOfflineTokenExpired(status: Status) {
        launchErrorActivityForStatus(status)
    }

    override fun onAppUpdateRequired() {
        launchErrorActivityForStatus(CommonStatus.NGP_ACCESS_APP_UPDATE_REQUIRED)
    }

    override fun onNpgCheckAccessUnknownAction(status: Status) {
        launchErrorActivityForStatus(status)
    }

    override fun onSdkInitFailed(status: Status) {
        launchErrorActivityForStatus(status)
    }

    override fun showProfileGate(reason: ProfileGateReason) {
        ProfilesGateActivity.startProfilesGatesActivity(gameAppContext.applicationContext, reason)
    }

    /**
     * Puts the status's int code, a boolean and a string from its two other accessors into the
     * Bundle under fixed keys. It then starts the error activity from the application context, so
     * no activity reference is needed.
     */
    override fun launchErrorActivityForStatus(status: Status) {
        val errorContent = Bundle().apply {
            putInt("status_code_int_value", status.valueOf().valueOf())
            putBoolean("status_code_should_show_message", status.`Request$ResourceLocationType`())
            putString("status_code_should_display_message", status.JSONException())
        }

        SdkErrorActivity.startSdkErrorActivity(gameAppContext.applicationContext, errorContent)
    }

    override fun showLoginPasswordUi() {
        SdkAuthActivity.startSdkAuthActivity(gameAppContext.applicationContext)
    }

    companion object {
        // flag used to ensure Welcome message animation is played only once until reset.
        var shouldAnimateWelcomeText = true

        /**
         * Re-arms the welcome-text animation for the next menu expansion in any instance, because
         * the flag lives in the companion and is shared.
         */
        fun reset() {
            shouldAnimateWelcomeText = true
        }
    }
}

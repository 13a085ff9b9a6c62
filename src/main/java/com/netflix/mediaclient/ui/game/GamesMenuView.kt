/*
 * Shows a floating card with the current profile's avatar and a localized welcome header, kept in
 * step with a UserAgent. Assigning userAgent records the logged-in profile's GUID and fills the
 * card. Each time the window becomes visible, the view removes itself if the user has logged out.
 * If the profile GUID differs from the recorded one, it refreshes and expands with the welcome
 * text instead. The view starts GONE and appears only through expand.
 */
package com.netflix.mediaclient.ui.game

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.netflix.mediaclient.locale.LocaleProvider
import com.netflix.mediaclient.service.PlatformContextHolder
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.GamesMenuLayoutBinding as GamesMenuBinding
import java.util.Locale

/**
 * This class is responsible for showing/ hiding the games menu icon.
 */
class GamesMenuView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var userAgent: UserAgent? = null
        set(value) {
            field = value

            // Clearing the agent keeps the last GUID and content, and a null agent makes
            // onWindowVisibilityChanged do nothing.
            if (value == null) return

            if (value.isUserLoggedIn()) {
                currentProfileGuid = value.getCurrentProfileGuid()
            }

            // When the user is not logged in, the GUID stays unrecorded, but a returned profile
            // still fills the view.
            value.getCurrentProfile()?.let { updateView(it) } ?: return
        }
    private var currentProfileGuid: String? = null
    var avatar: ImageView
    var subHeaderText: TextView
    private var headerText: TextView

    init {
        val binding = GamesMenuBinding.inflate(LayoutInflater.from(context))
        id = R.id.netflix_menu_view
        avatar = binding.profileIconImageView
        subHeaderText = binding.messageSubHeader
        headerText = binding.messageHeader
        translationZ = 1f
        visibility = View.GONE
        addView(binding.root)
    }

    private fun localizedResources(context: Context, locale: Locale) =
            (Configuration(resources.configuration)).let {
                it.setLocale(locale)
                context.createConfigurationContext(it).resources
            }

    private fun updateView(profile: UserProfile) {
        try {
            // Returns before Glide is bound to the context when PlatformContextHolder reports that
            // its activity is gone.
            if (PlatformContextHolder.isActivityGone(context)) return
            context?.let {
                Glide.with(it).load(profile.avatarUrl).into(avatar)
                val locale = LocaleProvider.get(it).getUserLocale().locale
                val res = localizedResources(it, locale)
                headerText.text = res.getString(R.string.welcome_to_netflix_games)
                subHeaderText.text =
                        res.getString(R.string.signed_in_as_profile_name, profile.profileName)
                avatar.contentDescription = subHeaderText.text
            }
        } catch (e: Exception) {
            "updateView: $e"
        }
    }

    fun expand(showWelcomeMessage: Boolean = false) {
        // Starting from scale 0 makes the card grow from its pivot, the centre by default, to full
        // size.
        scaleX = 0f
        scaleY = 0f
        visibility = View.VISIBLE
        avatar.visibility = View.VISIBLE
        if (showWelcomeMessage) {
            subHeaderText.visibility = View.VISIBLE
            headerText.visibility = View.VISIBLE
            // After 3000 ms the header texts hide while the avatar stays visible; a second call to
            // expand does not cancel an earlier pending hide.
            postDelayed({
                subHeaderText.visibility = View.GONE
                headerText.visibility = View.GONE
            }, ANIMATE_COLLAPSE_TIME_MS)
        } else {
            subHeaderText.visibility = View.GONE
            headerText.visibility = View.GONE
        }
        animate().scaleX(1f).scaleY(1f).start()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility != View.VISIBLE) return

        val agent = userAgent ?: return

        if (!agent.isUserLoggedIn()) {
            // A logged-out user gets the card removed entirely; if the parent is not a ViewGroup,
            // nothing happens.
            val parent = parent as? ViewGroup ?: return
            parent.removeView(this)
            return
        }

        // Comparing against the recorded GUID means a profile switch, or a first login after the
        // agent was set, shows the welcome again, while an unchanged profile shows nothing.
        if (agent.getCurrentProfileGuid() != currentProfileGuid) {
            agent.getCurrentProfile()?.let {
                currentProfileGuid = agent.getCurrentProfileGuid()
                updateView(it)
                expand(showWelcomeMessage = true)
            }
        }
    }

    companion object {
        const val TAG = "GamesMenuView"
        const val ANIMATE_COLLAPSE_TIME_MS = 3000L
    }
}

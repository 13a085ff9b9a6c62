package com.netflix.mediaclient.ui.menu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.ProfileViewBinding

/**
 * The account's profiles side by side, each with its avatar, its name, a lock when it is PIN
 * protected and its game handle when it has one. The selected one is marked; pressing one tells
 * the listener.
 */
class ProfileSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnProfileSelectedListener {
        fun onProfileSelected(profileInfo: UserProfile, view: View)
    }

    private var listener: OnProfileSelectedListener? = null

    init {
        orientation = HORIZONTAL
    }

    fun setProfileSelectedListener(listener: OnProfileSelectedListener?) {
        this.listener = listener
    }

    /** Shows these profiles, in their order, and marks the selected one (none when it is null). */
    fun setProfiles(profiles: List<UserProfile>, selected: UserProfile?) {
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        for (profile in profiles) {
            val item = ProfileViewBinding.inflate(inflater)
            item.profileName.text = profile.profileName
            item.avatar.setBackgroundResource(R.drawable.profile_avatar_placeholder)
            profile.avatarUrl?.let { Glide.with(context).load(it).into(item.avatar) }
            item.avatarPinLock.visibility = if (profile.isProfilePinLocked) View.VISIBLE else View.GONE
            val handle = profile.fullHandle
            item.profileHandle.text = handle
            item.profileHandleContainer.visibility = if (handle.isNullOrEmpty()) View.GONE else View.VISIBLE
            item.root.tag = profile.profileGuid
            item.root.contentDescription = profile.profileName
            item.root.setOnClickListener { v ->
                updateUIForSelectedProfile(profile.profileGuid)
                listener?.onProfileSelected(profile, v)
            }
            addView(item.root, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        updateUIForSelectedProfile(selected?.profileGuid)
    }

    /** Marks the profile with this guid as the selected one, and no other. */
    fun updateUIForSelectedProfile(profileGuid: String?) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val selected = profileGuid != null && child.tag == profileGuid
            child.isSelected = selected
            if (selected) child.setBackgroundResource(R.drawable.selected_country_background) else child.background = null
        }
    }
}

package com.netflix.mediaclient.ui.menu

import android.content.Context
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

/** What the menu asks of the platform. Every answer arrives on the main thread. */
interface MenuRepository {
    fun getGameAppVersion(context: Context): String

    fun getEsn(onResponse: (String) -> Unit)

    fun getNgpUserVersion(): String

    fun getProfilesList(onResponse: (Status, List<UserProfile>, UserProfile?) -> Unit)

    fun selectProfile(profileGuid: String?, pin: String, onResponse: (Status, UserProfile?) -> Unit)

    fun logout(onResponse: (Status, String?) -> Unit)

    fun clear()

    fun refreshProfiles(onResponse: (Status) -> Unit)
}

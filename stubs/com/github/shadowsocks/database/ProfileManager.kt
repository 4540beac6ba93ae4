// Stand-in for the shadowsocks-android core (com.github.shadowsocks, a patched build; not served here, and
// its VPN runs native code). Only the members the app calls. Plain stand-in: no tunnel is ever opened.
// The profiles are kept in memory for as long as the process runs; the app writes the active one
// before every start.
package com.github.shadowsocks.database

object ProfileManager {
    private val profiles = mutableListOf<Profile>()

    @Synchronized
    fun ensureNotEmpty() {
        if (profiles.isEmpty()) profiles.add(Profile(id = 1))
    }

    @Synchronized
    fun getActiveProfiles(): List<Profile>? = profiles.toList().ifEmpty { null }

    @Synchronized
    fun updateProfile(profile: Profile) {
        val index = profiles.indexOfFirst { it.id == profile.id }
        if (index >= 0) profiles[index] = profile else profiles.add(profile)
    }
}

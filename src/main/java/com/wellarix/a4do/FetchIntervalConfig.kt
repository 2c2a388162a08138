/*
 * Mutates a Remote Config settings builder in place.
 */
package com.wellarix.a4do

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

internal object FetchIntervalConfig : (FirebaseRemoteConfigSettings.Builder) -> Unit {
    override fun invoke(settings: FirebaseRemoteConfigSettings.Builder) {
        // 43200 seconds equals 12 hours between fetches.
        settings.minimumFetchIntervalInSeconds = 43200
    }
}

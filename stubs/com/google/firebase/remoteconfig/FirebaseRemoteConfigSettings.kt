// Stand-in for Firebase Remote Config: without Google's servers and the project's keys it cannot start here.
package com.google.firebase.remoteconfig

/** The fetch settings; with no server to fetch from, the stand-in has nothing to apply them to. */
class FirebaseRemoteConfigSettings private constructor() {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 43200
        var fetchTimeoutInSeconds: Long = 60

        fun build() = FirebaseRemoteConfigSettings()
    }
}

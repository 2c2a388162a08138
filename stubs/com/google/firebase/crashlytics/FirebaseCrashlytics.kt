// Stand-in for Firebase Crashlytics: without Google's servers and the project's keys it cannot start here; it records nothing.
package com.google.firebase.crashlytics

class FirebaseCrashlytics internal constructor() {
    fun log(message: String) {}

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}

// Stand-in for Firebase Analytics: without Google's servers and the project's keys it cannot start here; it records nothing.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    fun logEvent(name: String, params: Bundle?) {}

    object Event {
        const val SIGN_UP = "sign_up"
    }

    object Param {
        const val METHOD = "method"
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}

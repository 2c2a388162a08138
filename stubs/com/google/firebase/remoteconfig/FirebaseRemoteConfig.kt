// Stand-in for Firebase Remote Config: without Google's servers and the project's keys it cannot start here.
// A fetch succeeds and brings no server values, so each key answers its default (the code sets none: 0).
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    /** The active values by key; none until a fetch brings some, which without a server it never does. */
    private val values = HashMap<String, Any>()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Tasks.forResult(null)

    fun ensureInitialized(): Task<Void?> = Tasks.forResult(null)

    /** True when the fetch brought new values to activate; the stand-in has no server, so none. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getLong(key: String): Long = (values[key] as? Number)?.toLong() ?: values[key]?.toString()?.toLongOrNull() ?: 0L

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}

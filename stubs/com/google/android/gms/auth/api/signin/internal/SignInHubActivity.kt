// Stand-in for Google Sign-In (play-services-auth): there is no Google account on this device, so sign-in answers cancelled.
package com.google.android.gms.auth.api.signin.internal

import android.app.Activity
import android.os.Bundle

/** The account picker: with no Google account to offer, it closes at once, cancelled. */
class SignInHubActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}

// Stand-in for Google Sign-In (play-services-auth): there is no Google account on this device, so sign-in answers cancelled.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity

class GoogleSignInClient internal constructor(private val context: Context) {
    /** Opens the account picker, which finds no account and answers cancelled. */
    val signInIntent: Intent
        get() = Intent(context, SignInHubActivity::class.java)
}

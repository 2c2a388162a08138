// Stand-in for Google Sign-In (play-services-auth): there is no Google account on this device, so sign-in answers cancelled.
package com.google.android.gms.auth.api.signin

import android.net.Uri

/** A signed-in Google account; none is ever made here. */
class GoogleSignInAccount private constructor(
    val idToken: String?,
    val email: String?,
    val givenName: String?,
    val familyName: String?,
    val photoUrl: Uri?
)

// Stand-in for Firebase Auth: without Google's servers and the project's keys it cannot start here (see FirebaseAuth.kt).
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** A signed-in account of this device's Firebase Auth stand-in. */
class FirebaseUser internal constructor(private val auth: FirebaseAuth, val uid: String) : UserInfo {
    private val account get() = auth.account(uid)

    override val email: String?
        get() = account.optString("email", null)

    override val displayName: String?
        get() = account.optString("displayName", "").ifEmpty { null }

    val isEmailVerified: Boolean
        get() = account.optBoolean("verified")

    /** One provider, e-mail and password, with the account's name. */
    val providerData: List<UserInfo>
        get() = listOf(this)

    fun updateProfile(request: UserProfileChangeRequest): Task<Void?> {
        account.put("displayName", request.displayName ?: "")
        auth.saveAccounts()
        return Tasks.forResult(null)
    }

    fun sendEmailVerification(): Task<Void?> {
        val to = email ?: return auth.failure(FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "No email."))
        auth.mail(to, "Verify your email", auth.newCode("verifyEmail", to))
        return Tasks.forResult(null)
    }

    fun reauthenticate(credential: AuthCredential): Task<Void?> =
        auth.checkCredential(credential, uid)?.let { auth.failure(it) } ?: Tasks.forResult(null)

    fun updateEmail(newEmail: String): Task<Void?> {
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(newEmail.trim())) {
            return auth.failure(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted."))
        }
        if (auth.emailTaken(newEmail, uid)) {
            return auth.failure(FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."))
        }
        account.put("email", newEmail.trim()).put("verified", false)
        auth.saveAccounts()
        return Tasks.forResult(null)
    }

    fun updatePassword(newPassword: String): Task<Void?> {
        if (newPassword.length < 6) {
            return auth.failure(FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]"))
        }
        auth.setPassword(uid, newPassword)
        return Tasks.forResult(null)
    }

    fun delete(): Task<Void?> {
        auth.remove(uid)
        return Tasks.forResult(null)
    }

    /** The ID token here is the account's id, which the App Services stand-in takes as the identity. */
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = Tasks.forResult(GetTokenResult(uid))
}

// Stand-in for Firebase Auth: without Google's servers and the project's keys it cannot start here (see FirebaseAuth.kt).
package com.google.firebase.auth

open class AuthCredential internal constructor(val provider: String)

class EmailAuthCredential internal constructor(val email: String, val password: String) : AuthCredential("password")

object EmailAuthProvider {
    @JvmStatic
    fun getCredential(email: String, password: String): AuthCredential = EmailAuthCredential(email, password)
}

object GoogleAuthProvider {
    /**
     * Both tokens are ignored in this stub, unlike Firebase, whose Google credential keeps them.
     */
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential("google.com")
}

class UserProfileChangeRequest private constructor(val displayName: String?) {
    class Builder {
        private var displayName: String? = null

        fun setDisplayName(displayName: String?): Builder = apply { this.displayName = displayName }

        fun build() = UserProfileChangeRequest(displayName)
    }
}

class GetTokenResult internal constructor(val token: String?)

interface UserInfo {
    val displayName: String?
    val email: String?
}

class AuthResult internal constructor(val user: FirebaseUser?)

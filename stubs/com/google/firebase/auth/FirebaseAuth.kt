// Stand-in for Firebase Auth: without Google's servers and the project's keys it cannot start here. E-mail
// accounts are kept on this device (filesDir/firebase-auth/accounts.json, passwords as salted SHA-256); the
// mails Firebase would send (verification, password reset) are written to filesDir/firebase-auth/outbox/, and
// opening a verification mail's code (applyActionCode) verifies the address. There is no Google account here,
// so a Google credential is refused.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import io.realm.Realm
import org.json.JSONObject
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID

class FirebaseAuth private constructor(private val folder: File) {
    private val file = File(folder, "accounts.json")
    /** uid → {email, salt, hash, verified, displayName}, plus "current" and pending "codes". */
    private val data: JSONObject =
        if (file.exists()) JSONObject(file.readText()) else JSONObject().put("accounts", JSONObject()).put("codes", JSONObject())
    private val accounts: JSONObject get() = data.getJSONObject("accounts")

    val currentUser: FirebaseUser?
        get() = data.optString("current", "").takeIf { it.isNotEmpty() && accounts.has(it) }?.let { FirebaseUser(this, it) }

    private fun save() {
        folder.mkdirs()
        file.writeText(data.toString())
    }

    internal fun account(uid: String): JSONObject = accounts.getJSONObject(uid)

    private fun uidOf(email: String): String? =
        accounts.keys().asSequence().firstOrNull { account(it).getString("email").equals(email.trim(), true) }

    private fun hash(salt: String, password: String): String =
        MessageDigest.getInstance("SHA-256").digest((salt + password).toByteArray()).joinToString("") { "%02x".format(it) }

    internal fun setPassword(uid: String, password: String) {
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }
        account(uid).put("salt", salt).put("hash", hash(salt, password))
        save()
    }

    private fun checkPassword(uid: String, password: String) =
        account(uid).let { it.getString("hash") == hash(it.getString("salt"), password) }

    internal fun <T> failure(e: Exception): Task<T> = Tasks.forException(e)

    private fun invalidEmail() = FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.")

    private fun validEmail(email: String) = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email.trim())

    private fun weak(password: String) = if (password.length < 6)
        FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]") else null

    internal fun checkCredential(credential: AuthCredential, uid: String? = null): Exception? {
        if (credential !is EmailAuthCredential) {
            return FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired.")
        }
        val id = uidOf(credential.email)
            ?: return FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.")
        if (uid != null && id != uid) return FirebaseAuthInvalidUserException("ERROR_USER_MISMATCH", "The supplied credentials do not correspond to the previously signed in user.")
        if (!checkPassword(id, credential.password)) {
            return FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.")
        }
        return null
    }

    /**
     * The task is already complete when returned, unlike Firebase, which completes it only after
     * its server answers.
     */
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (!validEmail(email)) return failure(invalidEmail())
        weak(password)?.let { return failure(it) }
        if (uidOf(email) != null) {
            return failure(FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."))
        }
        val uid = UUID.randomUUID().toString().replace("-", "").take(28)
        accounts.put(uid, JSONObject().put("email", email.trim()).put("verified", false))
        setPassword(uid, password)
        data.put("current", uid)
        save()
        return Tasks.forResult(AuthResult(FirebaseUser(this, uid)))
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> =
        signInWithCredential(EmailAuthProvider.getCredential(email, password))

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        if (credential is EmailAuthCredential && !validEmail(credential.email)) return failure(invalidEmail())
        checkCredential(credential)?.let { return failure(it) }
        val uid = uidOf((credential as EmailAuthCredential).email)!!
        data.put("current", uid)
        save()
        return Tasks.forResult(AuthResult(FirebaseUser(this, uid)))
    }

    fun sendPasswordResetEmail(email: String): Task<Void?> {
        if (!validEmail(email)) return failure(invalidEmail())
        uidOf(email) ?: return failure(
            FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.")
        )
        mail(email, "Reset your password", newCode("resetPassword", email))
        return Tasks.forResult(null)
    }

    /** Opens the code of a mail from the outbox: a verification code verifies its address. */
    fun applyActionCode(code: String): Task<Void?> {
        val action = data.getJSONObject("codes").optJSONObject(code)
            ?: return failure(FirebaseAuthException("ERROR_INVALID_ACTION_CODE", "The action code is invalid."))
        data.getJSONObject("codes").remove(code)
        uidOf(action.getString("email"))?.let { if (action.getString("action") == "verifyEmail") account(it).put("verified", true) }
        save()
        return Tasks.forResult(null)
    }

    internal fun newCode(action: String, email: String): String {
        val code = UUID.randomUUID().toString()
        data.getJSONObject("codes").put(code, JSONObject().put("action", action).put("email", email))
        save()
        return code
    }

    internal fun mail(to: String, subject: String, code: String) {
        val outbox = File(folder, "outbox").apply { mkdirs() }
        File(outbox, "${System.currentTimeMillis()}-${to.replace(Regex("[^A-Za-z0-9@._-]"), "_")}.txt")
            .writeText("To: $to\nSubject: $subject\n\noobCode=$code\n")
    }

    internal fun emailTaken(email: String, uid: String) = uidOf(email).let { it != null && it != uid }

    internal fun remove(uid: String) {
        accounts.remove(uid)
        if (data.optString("current") == uid) data.remove("current")
        save()
    }

    internal fun saveAccounts() = save()

    fun signOut() {
        data.remove("current")
        save()
    }

    companion object {
        private var instance: FirebaseAuth? = null

        /**
         * Unlike Firebase, which keeps one instance per app, this makes a fresh instance and
         * rereads accounts.json whenever Realm.filesDir() gives a different folder from the cached
         * instance's.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseAuth {
            val folder = File(Realm.filesDir(), "firebase-auth")
            return instance?.takeIf { it.folder == folder } ?: FirebaseAuth(folder).also { instance = it }
        }
    }
}

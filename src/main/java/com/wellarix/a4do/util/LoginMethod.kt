/*
 * Declares three constants; valueOf lookups must match these names exactly.
 */
package com.wellarix.a4do.util

enum class LoginMethod {
    Google, Facebook, Email
}

/*
 * Declares three constants, ordered None, Onetime, then Subscription.
 */
package com.wellarix.a4do.util

enum class SubLevel {
    None, Onetime, Subscription
}

package com.wellarix.a4do.listeners

import com.wellarix.a4do.util.RxAction

/**
 * An event on the RxBus: what happened, with its text, a second text, and an extra value (for ShowToast the
 * drawable to show, for UpdateUserName the last name).
 */
class MessageEvent(val action: RxAction, val text: String?, val message: String?, val extra: Any?) {
    val drawable: Int?
        get() = extra as? Int
}

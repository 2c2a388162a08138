// Stand-in for the Facebook SDK: without Facebook's servers and the app's keys it cannot sign in here; login answers cancelled.
package com.facebook

import android.os.Bundle
import org.json.JSONObject

open class FacebookException(message: String?) : RuntimeException(message)

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}

/** Holds the callbacks that LoginManager answers. */
interface CallbackManager {
    object Factory {
        @JvmStatic
        fun create(): CallbackManager = object : CallbackManager {}
    }
}

class AccessToken private constructor(val token: String)

class GraphResponse private constructor(val error: FacebookException?) {
    internal companion object {
        fun offline() = GraphResponse(FacebookException("Facebook cannot be reached from this device"))
    }
}

/** A Graph API request; with no Facebook server, it completes with no object and an error. */
class GraphRequest private constructor(private val callback: GraphJSONObjectCallback) {
    var parameters: Bundle = Bundle()

    fun interface GraphJSONObjectCallback {
        fun onCompleted(obj: JSONObject?, response: GraphResponse?)
    }

    fun executeAsync() {
        android.os.Handler(android.os.Looper.getMainLooper()).post { callback.onCompleted(null, GraphResponse.offline()) }
    }

    companion object {
        @JvmStatic
        fun newMeRequest(accessToken: AccessToken?, callback: GraphJSONObjectCallback) = GraphRequest(callback)
    }
}

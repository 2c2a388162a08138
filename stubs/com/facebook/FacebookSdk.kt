// Stand-in for the Facebook SDK: without Facebook's servers and the app's keys it cannot start here; initialising does nothing.
package com.facebook

import android.content.Context

object FacebookSdk {
    @JvmStatic
    fun sdkInitialize(context: Context) {}
}

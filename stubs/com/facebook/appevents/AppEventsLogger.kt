// Stand-in for the Facebook SDK's events logger: without Facebook's servers and the app's keys it logs nothing.
package com.facebook.appevents

import android.app.Application

class AppEventsLogger private constructor() {
    companion object {
        @JvmStatic
        fun activateApp(application: Application) {}
    }
}

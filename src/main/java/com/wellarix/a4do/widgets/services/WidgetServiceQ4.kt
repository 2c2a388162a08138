package com.wellarix.a4do.widgets.services

import android.content.Intent
import android.widget.RemoteViewsService
import com.wellarix.a4do.widgets.providers.ProviderQ4

/**
 * Hands the q4 widget's list its rows, built by ProviderQ4.
 */
class WidgetServiceQ4 : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory = ProviderQ4(applicationContext, intent)
}

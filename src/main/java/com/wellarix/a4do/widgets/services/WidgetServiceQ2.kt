package com.wellarix.a4do.widgets.services

import android.content.Intent
import android.widget.RemoteViewsService
import com.wellarix.a4do.widgets.providers.ProviderQ2

/**
 * Hands the q2 widget's list its rows, built by ProviderQ2.
 */
class WidgetServiceQ2 : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory = ProviderQ2(applicationContext, intent)
}

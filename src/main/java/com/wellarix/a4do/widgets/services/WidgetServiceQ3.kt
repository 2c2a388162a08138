package com.wellarix.a4do.widgets.services

import android.content.Intent
import android.widget.RemoteViewsService
import com.wellarix.a4do.widgets.providers.ProviderQ3

/**
 * Hands the q3 widget's list its rows, built by ProviderQ3.
 */
class WidgetServiceQ3 : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory = ProviderQ3(applicationContext, intent)
}

package com.wellarix.a4do.widgets.services

import android.content.Intent
import android.widget.RemoteViewsService
import com.wellarix.a4do.widgets.providers.ProviderQ1

/**
 * Hands the q1 widget's list its rows, built by ProviderQ1.
 */
class WidgetServiceQ1 : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory = ProviderQ1(applicationContext, intent)
}

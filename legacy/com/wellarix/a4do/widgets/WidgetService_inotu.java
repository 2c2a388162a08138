/*
 * Serves a remote list adapter by returning a new InotuWidgetFactory with the application context
 * and request intent.
 */
package com.wellarix.a4do.Widgets;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService_inotu extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return (new InotuWidgetFactory(getApplicationContext(), intent));
    }
}

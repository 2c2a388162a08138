/*
 * Serves the unoti widget's list by returning a new UnotiWidgetFactory with the application
 * context and binding intent.
 */
package com.wellarix.a4do.Widgets;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService_unoti extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return (new UnotiWidgetFactory(getApplicationContext(), intent));
    }
}

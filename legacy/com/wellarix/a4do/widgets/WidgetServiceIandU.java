/*
 * Gives the widget host a new IandUViewsFactory built on the application context; the incoming
 * intent and its widget id go unused.
 */
package com.wellarix.a4do.widgets;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

public final class WidgetServiceIandU extends RemoteViewsService {
  @Override
  public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
    Context context = this.getApplicationContext();
    return new IandUViewsFactory(context);

  }
}

/*
 * For every adapter request from the widget host, returns a new StationWidgetFactory built on the
 * application context and that request's intent.
 */
package il.co.calteto.rlive.appwidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import widget.StationWidgetFactory;

/**
 * The remote views service FavoritesWidgetProvider names as the grid's adapter.
 */
public class FavoritesWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new StationWidgetFactory(getApplicationContext(), intent);
    }
}

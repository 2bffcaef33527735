/*
 * Drives a home-screen widget that shows stations in a grid whose layout is chosen by the widget's
 * size. onUpdate and onAppWidgetOptionsChanged pick a layout with getLayoutForSize, then
 * updateWidget builds RemoteViews. Those views point the grid at FavoritesWidgetService and send
 * broadcasts back to this provider when the empty view or a grid item is tapped. For one action,
 * onReceive reads a station id from the extras, starts the station screen and records the tap.
 * refreshWidgets lets other code make every instance reload its grid.
 */
package il.co.calteto.rlive.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RemoteViews;

import app.codes.LongEncoder;

import app.core.AnalyticsLogger;
import app.core.AppConstants;

import com.greenshpits.RLive.R;
import com.safedk.android.utils.Logger;

import data.StationRepository;

import il.co.calteto.rlive.analytics.AnalyticsCore;
import il.co.calteto.rlive.analytics.AnalyticsScreen;
import il.co.calteto.rlive.helpers.StationLinks;

import java.util.Objects;

public class FavoritesWidgetProvider extends AppWidgetProvider {
    /**
     * Action and extra names are built at run time by LongEncoder, so every sender and receiver
     * must use the same encoded values.
     */
    public static final String ACTION_CLICK_STATION = LongEncoder.encode(-9078735473724035346L);
    public static final String ACTION_CLICK_EMPTY = LongEncoder.encode(-9078735581098217746L);
    public static final String ACTION_REFRESH = LongEncoder.encode(-9078735147306520850L);

    private int getLayoutForSize(Bundle newOptions) {
        int minWidth = newOptions.getInt(
                LongEncoder.encode(-9078734262543257874L));
        int minHeight = newOptions.getInt(LongEncoder.encode(-9078734185233846546L));
        int maxWidth = newOptions.getInt(LongEncoder.encode(-9078734928263188754L));
        int maxHeight = newOptions.getInt(LongEncoder.encode(-9078735125831684370L));

        // The division is integer division, so floor has no further effect. For example, a minimum
        // width of 180 gives (180 - 4) / 56 = 3.
        int columnsFitting = (int) Math.floor((minWidth - 4) / 56);
        int maxRows = StationRepository.getInstance().getMaxRows();
        LongEncoder.encode(-9078735044227305746L);
        String.format(LongEncoder.encode(-9078735014162534674L), columnsFitting, maxRows);
        // The repository sets the upper limit. With 3 columns and a maximum of 2 rows, the two-row
        // layout is chosen.
        int rowsFitting = Math.min(columnsFitting, maxRows);

        // Choose appropriate layout depending on size
        int layoutResId;
        switch (rowsFitting) {
            case 1:
                layoutResId = R.layout.favorites_widget_1row;
                break;
            case 2:
                layoutResId = R.layout.favorites_widget_2row;
                break;
            case 3:
                layoutResId = R.layout.favorites_widget_3row;
                break;
            case 4:
                layoutResId = R.layout.favorites_widget_4row;
                break;
            case 5:
                layoutResId = R.layout.favorites_widget_5row;
                break;
            // Counts above 5 reuse the five-row layout. A count of 0 or below, meaning a minimum
            // width under 60, falls through to the generic layout.
            default:
                if (rowsFitting > 5) {
                    layoutResId = R.layout.favorites_widget_5row;
                    break;
                }
                layoutResId = R.layout.favorites_widget;
        }
        return layoutResId;
    }

    /**
     * Sends an explicit broadcast to this provider carrying the widget id array.
     */
    private static void broadcastDataChanged(int[] appWidgetIds, Context context) {
        final Intent updateIntent = new Intent(context, FavoritesWidgetProvider.class);
        updateIntent.setAction(LongEncoder.encode(-9078734610435608850L));
        updateIntent.putExtra(
                LongEncoder.encode(-9078735529558610194L), appWidgetIds);
        context.sendBroadcast(updateIntent);
    }

    /**
     * Uses a Handler tied to the calling thread's Looper, so it must be called on a thread that
     * has one, such as the main thread.
     */
    public static void refreshWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName component = new ComponentName(context, FavoritesWidgetProvider.class);
        // With no widgets placed, this is an empty array and both calls receive it.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(component);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.grid);
        final Handler handler = new Handler();
        // The broadcast follows the data-changed notice after a 100 ms delay.
        handler.postDelayed(() -> broadcastDataChanged(appWidgetIds, context), 100);
    }

    private void updateWidget(Context context, AppWidgetManager manager, int appWidgetId, int layoutId) {
        // Construct the intent for launching the service
        LongEncoder.encode(-9078733725672345874L);
        LongEncoder.encode(-9078733695607574802L);
        Intent intent = new Intent(context, FavoritesWidgetService.class);
        intent.putExtra(LongEncoder.encode(-9078734434341949714L), appWidgetId);
        // Putting the intent's own URI into its data makes intents for different widget ids
        // compare as different under Intent.filterEquals, which ignores extras, so each widget
        // gets its own adapter.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        // Construct the RemoteViews object
        RemoteViews rv = new RemoteViews(context.getPackageName(), layoutId);
        rv.setRemoteAdapter(R.id.grid, intent);
        // The empty view shows in place of the grid when the adapter has no items.
        rv.setEmptyView(R.id.grid, R.id.empty);
        // On click pending intent
        Intent clickIntent = new Intent(context, FavoritesWidgetProvider.class);
        clickIntent.setAction(LongEncoder.encode(-9078734382802342162L));
        clickIntent.putExtra(
                LongEncoder.encode(-9078734511651361042L), appWidgetId);
        // Every widget uses request code 0, and the flags come from AppConstants.
        rv.setOnClickPendingIntent(R.id.empty,
                PendingIntent.getBroadcast(context, 0, clickIntent, AppConstants.getPendingIntentFlagsAlt()));
        // Pending intent template for items
        Intent itemClickIntent = new Intent(context, FavoritesWidgetProvider.class);
        itemClickIntent.setAction(LongEncoder.encode(-9078734460111753490L));
        itemClickIntent.putExtra(
                LongEncoder.encode(-9078734039204958482L), appWidgetId);
        // The same data step keeps each widget's template a separate PendingIntent. Otherwise,
        // with request code 0, one shared intent would carry only the last widget id.
        itemClickIntent.setData(Uri.parse(itemClickIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // On Android 12 and later the template must be mutable because each grid item adds its own
        // extras at tap time. On earlier versions it uses no flags.
        rv.setPendingIntentTemplate(R.id.grid,
                PendingIntent.getBroadcast(context, 0, itemClickIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : 0));
        // Tell the appWidgetManager to perform an update on the current app widget
        manager.updateAppWidget(appWidgetId, rv);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // A resize picks the layout again and rebuilds the whole widget with it.
        int layout = getLayoutForSize(newOptions);
        updateWidget(context, appWidgetManager, appWidgetId, layout);
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDisabled(Context context) {
        AnalyticsLogger.logWidgetDisabled();
    }

    @Override
    public void onEnabled(Context context) {
        AnalyticsCore.INSTANCE.trackAddWidget();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Only this action is handled here. The widget and station ids default to 0, and the id
        // array can be null. Every intent then goes on to super, which dispatches the update,
        // option, enable and disable callbacks.
        if (Objects.equals(intent.getAction(), LongEncoder.encode(-9078741946239750418L))) {

            int widgetId = intent.getIntExtra(
                    LongEncoder.encode(-9078733828751560978L), 0);
            int stationId = intent.getIntExtra(
                    LongEncoder.encode(-9078733777211953426L), 0);
            int[] stationIds = intent.getIntArrayExtra(
                    LongEncoder.encode(-9078733609708228882L));
            Intent stationIntent = StationLinks.createStationIntent(stationId, stationIds);
            // A new task is needed because the activity is started from a receiver's Context, not
            // from an activity.
            stationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, stationIntent);
            // The analytics event records whether the station is a favourite at the time of the
            // tap.
            AnalyticsCore.INSTANCE.trackStationClicked(AnalyticsScreen.WIDGET, StationRepository.getInstance().isFavorite(stationId));
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each instance gets a layout chosen from its own size options.
        int count = appWidgetIds.length;
        for (int i = 0; i < count; i++) {
            Bundle newOptions = appWidgetManager.getAppWidgetOptions(appWidgetIds[i]);
            int layout = getLayoutForSize(newOptions);
            updateWidget(context, appWidgetManager, appWidgetIds[i], layout);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Logs a debug line and then starts the activity; a null intent is ignored.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}

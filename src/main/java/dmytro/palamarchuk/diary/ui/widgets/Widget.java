package dmytro.palamarchuk.diary.ui.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.activities.event.EventActivity;
import dmytro.palamarchuk.diary.common.utils.PrefUtil;

/**
 * Home-screen widget showing the text of the event chosen for it in WidgetChooserActivity; a tap
 * opens that event. A widget whose event was deleted shows nothing and opens nothing.
 */
public class Widget extends AppWidgetProvider {

    public static void updateWidget(Context context, int widgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        views.setTextViewText(R.id.tv_text, PrefUtil.getWidgetText(widgetId));
        int eventId = PrefUtil.getWidgetEventId(widgetId);
        if (eventId != 0) {
            Intent intent = new Intent(context, EventActivity.class);
            intent.putExtra(EventActivity.KEY_ID, eventId);
            // The widget id as request code keeps one open-intent per widget.
            views.setOnClickPendingIntent(R.id.tv_text, PendingIntent.getActivity(context, widgetId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            updateWidget(context, widgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            PrefUtil.deleteWidget(PrefUtil.getWidgetEventId(widgetId), widgetId);
        }
    }
}

/*
 * Home-screen widget provider that, for each widget id, builds the volume notification layout as
 * RemoteViews, fills it through NotificationHelper and binds each button to a broadcast to
 * ServiceCallReceiver. Every broadcast uses action action_floating_panel, and the buttons are told
 * apart by their args_control_id extra. Adding the first widget also posts the volume
 * notification.
 */
package com.draritro.knobbyfree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import app.knob.notification.NotificationHelper;

import com.draritro.knobbyfree.receivers.ServiceCallReceiver;

public class VolumeControlWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            // The package name comes from the static AppKnob.appContext, so AppKnob.onCreate must
            // already have run.
            RemoteViews views = new RemoteViews(AppKnob.appContext.getPackageName(), R.layout.volume_controls_notification);
            NotificationHelper.updateNotificationViews(views, context);
            // Close sends control id 0 plus action_closeit_notification set to true; the ring
            // button also sends id 0 but without that extra, so the extra is what separates the
            // two.
            Intent notificationClose = new Intent(AppKnob.appContext, ServiceCallReceiver.class);
            notificationClose.setAction("action_floating_panel");
            notificationClose.putExtra("args_control_id", 0);
            notificationClose.putExtra("action_closeit_notification", true);
            // Each request code is a per-button base plus the widget id, so close on widget 12
            // uses 270012 and ring uses 190012. The intents differ only in extras, so distinct
            // codes stop FLAG_UPDATE_CURRENT from overwriting one button's extras with another's.
            // The bases are at least 10000 apart, so codes stay distinct while widget ids are
            // below 10000.
            views.setOnClickPendingIntent(R.id.imgClose, PendingIntent.getBroadcast(AppKnob.appContext, 270000 + widgetId, notificationClose, PendingIntent.FLAG_UPDATE_CURRENT));
            Intent inCallButton = new Intent(AppKnob.appContext, ServiceCallReceiver.class);
            inCallButton.setAction("action_floating_panel");
            inCallButton.putExtra("args_control_id", 5);
            views.setOnClickPendingIntent(R.id.imgInCallVoice, PendingIntent.getBroadcast(AppKnob.appContext, 250000 + widgetId, inCallButton, PendingIntent.FLAG_UPDATE_CURRENT));
            Intent systemButton = new Intent(AppKnob.appContext, ServiceCallReceiver.class);
            systemButton.setAction("action_floating_panel");
            systemButton.putExtra("args_control_id", 4);
            views.setOnClickPendingIntent(R.id.imgSystem, PendingIntent.getBroadcast(AppKnob.appContext, 240000 + widgetId, systemButton, PendingIntent.FLAG_UPDATE_CURRENT));
            Intent alarmButton = new Intent(AppKnob.appContext, ServiceCallReceiver.class);
            alarmButton.setAction("action_floating_panel");
            alarmButton.putExtra("args_control_id", 3);
            views.setOnClickPendingIntent(R.id.imgAlarm, PendingIntent.getBroadcast(AppKnob.appContext, 230000 + widgetId, alarmButton, PendingIntent.FLAG_UPDATE_CURRENT));
            Intent mediaButton = new Intent(AppKnob.appContext, ServiceCallReceiver.class);
            mediaButton.setAction("action_floating_panel");
            mediaButton.putExtra("args_control_id", 2);
            views.setOnClickPendingIntent(R.id.imgMedia, PendingIntent.getBroadcast(AppKnob.appContext, 220000 + widgetId, mediaButton, PendingIntent.FLAG_UPDATE_CURRENT));
            Intent notificationButton = new Intent(AppKnob.appContext, ServiceCallReceiver.class);
            notificationButton.setAction("action_floating_panel");
            notificationButton.putExtra("args_control_id", 1);
            views.setOnClickPendingIntent(R.id.imgNotification, PendingIntent.getBroadcast(AppKnob.appContext, 210000 + widgetId, notificationButton, PendingIntent.FLAG_UPDATE_CURRENT));
            Intent ringButton = new Intent(AppKnob.appContext, ServiceCallReceiver.class);
            ringButton.setAction("action_floating_panel");
            ringButton.putExtra("args_control_id", 0);
            views.setOnClickPendingIntent(R.id.imgRing, PendingIntent.getBroadcast(AppKnob.appContext, 190000 + widgetId, ringButton, PendingIntent.FLAG_UPDATE_CURRENT));
            Intent snoozeIntent = new Intent(AppKnob.appContext, ServiceCallReceiver.class);
            snoozeIntent.setAction("action_floating_panel");
            snoozeIntent.putExtra("args_control_id", widgetId);
            snoozeIntent.putExtra("snoozed_selected", 1);
            PendingIntent.getBroadcast(AppKnob.appContext, 110000 + widgetId, snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // updateAppWidget replaces the whole view of this widget with the RemoteViews built
            // above.
            appWidgetManager.updateAppWidget(widgetId, views);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    }

    @Override
    public void onEnabled(Context context) {
        // onEnabled runs when the first instance of the widget is added, and posts the volume
        // notification with 0 as its first argument.
        new NotificationHelper(context).showVolumeNotification(0, context);
    }

    @Override
    public void onDisabled(Context context) {
    }
}

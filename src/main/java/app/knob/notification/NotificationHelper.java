/*
 * Builds the app's notifications and the volume widget's views from shared preferences, using a
 * lazily fetched static NotificationManager. Constructing the helper creates both notification
 * channels, which on Android 8 and later must exist before anything is posted on them.
 * showVolumeNotification fills a RemoteViews through updateNotificationViews and wires each icon
 * to a broadcast to ServiceCallReceiver. It then posts or cancels notification 954 and pushes the
 * same views to every placed VolumeControlWidget. buildGestureNotification only builds a
 * notification on the gesture channel and leaves posting it to the caller.
 */
package app.knob.notification;

import a.r.h;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.draritro.knobbyfree.AppKnob;
import com.draritro.knobbyfree.R;
import com.draritro.knobbyfree.VolumeControlWidget;
import com.draritro.knobbyfree.receivers.ServiceCallReceiver;

/**
 * Extends ContextWrapper so that instance calls such as getString resolve against the context
 * passed to the constructor.
 */
public class NotificationHelper extends ContextWrapper {
    /**
     * Cached by getManager and shared by every instance and static caller.
     */
    public static NotificationManager manager;

    /**
     * Returns a built notification without posting it; its only clickable part is the stop control
     * in the custom layout.
     */
    public static Notification buildGestureNotification(Context context) {


        RemoteViews gestureNotificationViews = new RemoteViews(context.getPackageName(), R.layout.gesture_service_notification);

        // stop service button.
        Intent closeServiceIntent = new Intent(context, ServiceCallReceiver.class);
        closeServiceIntent.setAction("action_stop_gesture_service");
        closeServiceIntent.putExtra("action_closeit_notification", true);
        // Request code 270000 equals the volume close button's code when controlId is 0, but the
        // different action keeps the two PendingIntents distinct.
        PendingIntent pendingCloseServiceIntent = PendingIntent.getBroadcast(
                context, 270000, closeServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // No content intent is set, so tapping elsewhere on the notification sends nothing.
        gestureNotificationViews.setOnClickPendingIntent(R.id.txtStopService, pendingCloseServiceIntent);

        // This channel id must match the second channel made in createChannels, or Android 8 and
        // later will not show the notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.example.knobbyfree.gesture.notification");

        builder.setSmallIcon(R.drawable.ic_stat_swipe);
        // One view serves the collapsed, expanded and heads-up states, so the layout looks the
        // same in each.
        builder.setCustomContentView(gestureNotificationViews);
        builder.setCustomBigContentView(gestureNotificationViews);
        builder.setCustomHeadsUpContentView(gestureNotificationViews);
        builder.setContentTitle(context.getString(R.string.app_name));

        return builder.build();

    }

    /**
     * Reads preferences on every call, so color and toggle changes appear the next time views are
     * built; the context is used only to load the string array.
     */
    public static void updateNotificationViews(RemoteViews remoteViews, Context context) {
        //update the view.
        remoteViews.setInt(R.id.viewMain, "setBackgroundColor", AppKnob.preferences.getInt("backColor", ContextCompat.getColor(AppKnob.appContext, R.color.colorWhite)));
        // Falls back to the light gray color resource when no icon color is stored, just as the
        // background falls back to white.
        int iconColor = AppKnob.preferences.getInt("iconColor", ContextCompat.getColor(AppKnob.appContext, R.color.colorGrayLight));
        // All seven icons, close included, are drawn from their drawables and tinted with this one
        // color, so they match.
        remoteViews.setImageViewBitmap(R.id.imgRing, h.tint(h.toBitmap(ContextCompat.getDrawable(AppKnob.appContext, R.drawable.icn_notif_ring)), iconColor));
        remoteViews.setImageViewBitmap(R.id.imgNotification, h.tint(h.toBitmap(ContextCompat.getDrawable(AppKnob.appContext, R.drawable.icn_notif_notification)), iconColor));
        remoteViews.setImageViewBitmap(R.id.imgMedia, h.tint(h.toBitmap(ContextCompat.getDrawable(AppKnob.appContext, R.drawable.icn_notif_media)), iconColor));
        remoteViews.setImageViewBitmap(R.id.imgAlarm, h.tint(h.toBitmap(ContextCompat.getDrawable(AppKnob.appContext, R.drawable.icn_notif_alarm)), iconColor));
        remoteViews.setImageViewBitmap(R.id.imgSystem, h.tint(h.toBitmap(ContextCompat.getDrawable(AppKnob.appContext, R.drawable.icn_notif_system)), iconColor));
        remoteViews.setImageViewBitmap(R.id.imgInCallVoice, h.tint(h.toBitmap(ContextCompat.getDrawable(AppKnob.appContext, R.drawable.icn_notif_incallvoice)), iconColor));
        remoteViews.setImageViewBitmap(R.id.imgClose, h.tint(h.toBitmap(ContextCompat.getDrawable(AppKnob.appContext, R.drawable.icn_close)), iconColor));

        // Array order matters: the loop ties index 0 to ring, then notification, media, alarm and
        // system, up to in-call voice at index 5; entries past 5 change nothing.
        String[] volumes = context.getResources().getStringArray(R.array.volumebar_array);
        // The selection is one string, and an icon stays visible when that string contains its
        // array entry's text anywhere; for example, if it holds entry 2's text, the media icon is
        // shown.
        String selVolumes = AppKnob.preferences.getString("SelectedToggles", "ALL");

        for (int i = 0; i < volumes.length; i++) {

            if (selVolumes != "ALL" && i == 0) {
                //ring
                remoteViews.setViewVisibility(R.id.imgRing, selVolumes.contains(volumes[i]) ? View.VISIBLE : View.GONE);
            } else if (selVolumes != "ALL" && i == 1) {

                //Notification
                remoteViews.setViewVisibility(R.id.imgNotification, selVolumes.contains(volumes[i]) ? View.VISIBLE : View.GONE);
            } else if (selVolumes != "ALL" && i == 2) {

                //Media
                remoteViews.setViewVisibility(R.id.imgMedia, selVolumes.contains(volumes[i]) ? View.VISIBLE : View.GONE);
            } else if (selVolumes != "ALL" && i == 3) {
                //Alarm
                remoteViews.setViewVisibility(R.id.imgAlarm, selVolumes.contains(volumes[i]) ? View.VISIBLE : View.GONE);
            } else if (selVolumes != "ALL" && i == 4) {

                //System
                remoteViews.setViewVisibility(R.id.imgSystem, selVolumes.contains(volumes[i]) ? View.VISIBLE : View.GONE);
            } else if (selVolumes != "ALL" && i == 5) {

                //InCallVoice
                remoteViews.setViewVisibility(R.id.imgInCallVoice, selVolumes.contains(volumes[i]) ? View.VISIBLE : View.GONE);
            }

        }
    }

    /**
     * Posts or cancels notification 954, then pushes the same views to every volume widget.
     * controlId is added to each request code, so each control id gets its own
     * PendingIntents.
     */
    public void showVolumeNotification(int controlId, Context context) {

        RemoteViews notificationViews = new RemoteViews(AppKnob.appContext.getPackageName(), R.layout.volume_controls_notification);
        // Colors, tints and visibility are set first; the code below only adds click handlers to
        // the same view ids.
        updateNotificationViews(notificationViews, context);

        // close notification.
        Intent closeIntent = new Intent(AppKnob.appContext, ServiceCallReceiver.class);
        closeIntent.setAction("action_floating_panel");
        closeIntent.putExtra("args_control_id", 0);
        closeIntent.putExtra("action_closeit_notification", true);
        // Codes run 190000 to 270000 in steps of 10000, plus controlId. For example, 15 gives
        // ring 190015 and close 270015. Close and ring share action and control id 0 and differ
        // only by an extra, which PendingIntent matching ignores. Their separate codes keep them
        // apart, so controlId must stay below 10000.
        PendingIntent pendingCloseIntent = PendingIntent.getBroadcast(AppKnob.appContext, 270000 + controlId, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationViews.setOnClickPendingIntent(R.id.imgClose, pendingCloseIntent);


        //InCallVoice
        Intent inCallVoiceIntent = new Intent(AppKnob.appContext, ServiceCallReceiver.class);
        // Each icon's args_control_id matches its index in updateNotificationViews' loop, from 5
        // for in-call voice down to 0 for ring, so the receiver sees the same numbering.
        inCallVoiceIntent.setAction("action_floating_panel");
        inCallVoiceIntent.putExtra("args_control_id", 5);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent, so each
        // rebuild reuses the same request code.
        PendingIntent pendingIntentCloseIntent5 = PendingIntent.getBroadcast(AppKnob.appContext, 250000 + controlId, inCallVoiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationViews.setOnClickPendingIntent(R.id.imgInCallVoice, pendingIntentCloseIntent5);

        //System
        Intent systemIntent = new Intent(AppKnob.appContext, ServiceCallReceiver.class);
        systemIntent.setAction("action_floating_panel");
        systemIntent.putExtra("args_control_id", 4);
        PendingIntent pendingIntentCloseIntent4 = PendingIntent.getBroadcast(AppKnob.appContext, 240000 + controlId, systemIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationViews.setOnClickPendingIntent(R.id.imgSystem, pendingIntentCloseIntent4);

        //alarm
        Intent alarmClose = new Intent(AppKnob.appContext, ServiceCallReceiver.class);
        alarmClose.setAction("action_floating_panel");
        alarmClose.putExtra("args_control_id", 3);
        PendingIntent pendingIntentCloseIntent3 = PendingIntent.getBroadcast(AppKnob.appContext, 230000 + controlId, alarmClose, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationViews.setOnClickPendingIntent(R.id.imgAlarm, pendingIntentCloseIntent3);

        //Media
        Intent mediaClose = new Intent(AppKnob.appContext, ServiceCallReceiver.class);
        mediaClose.setAction("action_floating_panel");
        mediaClose.putExtra("args_control_id", 2);
        PendingIntent pendingIntentCloseIntent2 = PendingIntent.getBroadcast(AppKnob.appContext, 220000 + controlId, mediaClose, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationViews.setOnClickPendingIntent(R.id.imgMedia, pendingIntentCloseIntent2);

        //Notification
        Intent notificationClose = new Intent(AppKnob.appContext, ServiceCallReceiver.class);
        notificationClose.setAction("action_floating_panel");
        notificationClose.putExtra("args_control_id", 1);
        PendingIntent pendingIntentCloseIntent1 = PendingIntent.getBroadcast(AppKnob.appContext, 210000 + controlId, notificationClose, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationViews.setOnClickPendingIntent(R.id.imgNotification, pendingIntentCloseIntent1);

        //Ring
        Intent ringClose = new Intent(AppKnob.appContext, ServiceCallReceiver.class);
        ringClose.setAction("action_floating_panel");
        ringClose.putExtra("args_control_id", 0);
        PendingIntent pendingIntentCloseIntent = PendingIntent.getBroadcast(AppKnob.appContext, 190000 + controlId, ringClose, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationViews.setOnClickPendingIntent(R.id.imgRing, pendingIntentCloseIntent);

        //Snooze
        Intent snoozClose = new Intent(AppKnob.appContext, ServiceCallReceiver.class);
        snoozClose.setAction("action_floating_panel");
        snoozClose.putExtra("args_control_id", controlId);
        snoozClose.putExtra("snoozed_selected", 1);
        PendingIntent.getBroadcast(AppKnob.appContext, 110000 + controlId, snoozClose, PendingIntent.FLAG_UPDATE_CURRENT);

        // vibrations.
        long[] vibrationPattern = {0L};

        // A missing isShowNotification key counts as true, so the notification is posted until the
        // setting is turned off.
        if (AppKnob.preferences.getBoolean("isShowNotification", true)) {

            // This id must match the first channel made in createChannels.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(AppKnob.appContext, "com.example.knobbyfree.utilities.notification");
            builder.setSmallIcon(R.drawable.icn_status_11);
            builder.setCustomContentView(notificationViews);
            builder.setCustomBigContentView(notificationViews);
            builder.setCustomHeadsUpContentView(notificationViews);
            // Specifies whether this object is sticky, i.e., whether it should not be automatically canceled
            // when the user clicks it.
            builder.setAutoCancel(false);

            // priority.
            builder.setPriority(Notification.PRIORITY_MAX);
            // Shows the whole custom view on the lock screen, matching the channel's lockscreen
            // setting.
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);

            // vibrations.
            builder.setVibrate(vibrationPattern);

            // title.
            builder.setContentTitle(getString(R.string.app_name));
            // getString resolves through the constructor's base context, while the rest of this
            // method uses AppKnob.appContext.
            CharSequence subTitle = getString(R.string.app_subtitle);
            // content text is capped at 5120 characters.
            if (subTitle != null && subTitle.length() > 5120) {
                subTitle = subTitle.subSequence(0, 5120);
            }
            builder.setContentText(subTitle);

            // keep the notification ongoing.
            builder.setOngoing(true);

            // The fixed id 954 makes each call replace the earlier notification instead of adding
            // a new one.
            getManager().notify(954, builder.build());
        } else {
            // Turning the setting off removes a notification that is already shown; cancelling an
            // id that is not posted has no effect.
            cancelNotification(954);
        }

        // Runs after notify has sent the views, so the posted notification keeps its close button
        // and only the widgets lose it.
        notificationViews.setViewVisibility(R.id.imgClose, View.GONE);
        // Finds every placed volume widget; if none are placed, the loop does nothing.
        int[] appWidgetIds = AppWidgetManager.getInstance(AppKnob.appContext).getAppWidgetIds(new ComponentName(AppKnob.appContext, VolumeControlWidget.class));
        for (int widgetId : appWidgetIds) {
            // Every widget gets the same views, including all the click PendingIntents set above.
            AppWidgetManager.getInstance(AppKnob.appContext).updateAppWidget(widgetId, notificationViews);
        }
    }

    /**
     * Each construction calls createChannels, so the channels exist before showVolumeNotification
     * posts; creating a channel again with an existing id does not add a second one.
     */
    public NotificationHelper(Context base) {
        super(base);
        createChannels();
    }

    /**
     * Needs no instance, because it goes through the shared static manager.
     */
    public static void cancelNotification(int id) {
        getManager().cancel(id);
    }

    /**
     * Create channels for the Volume Control Notifications and Volume Control Gesture Notifications.
     */
    public static void createChannels() {

        // Channels exist only from API 26; on older versions NotificationCompat ignores the
        // builders' channel ids.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        // Default importance with no lights, vibration or sound, so updates on this channel arrive
        // silently; showVolumeNotification posts on it.
        NotificationChannel neutralNotificationChannel = new NotificationChannel(
                "com.example.knobbyfree.utilities.notification", "KNOB VOLUME CONTROL CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);
        neutralNotificationChannel.enableLights(false);
        neutralNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        neutralNotificationChannel.enableVibration(false);
        neutralNotificationChannel.setSound(null, null);
        getManager().createNotificationChannel(neutralNotificationChannel);


        // Set up exactly like the first channel; buildGestureNotification posts on this id.
        NotificationChannel neutralNotificationChannel_2 = new NotificationChannel(
                "com.example.knobbyfree.gesture.notification", "KNOB VOLUME GESTURE CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);
        neutralNotificationChannel_2.enableLights(false);
        neutralNotificationChannel_2.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        neutralNotificationChannel_2.enableVibration(false);
        neutralNotificationChannel_2.setSound(null, null);
        getManager().createNotificationChannel(neutralNotificationChannel_2);

    }

    /**
     * Fetched from AppKnob.appContext on first use, so that context must be set before any method
     * here reaches the manager.
     */
    public static NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) AppKnob.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }
}

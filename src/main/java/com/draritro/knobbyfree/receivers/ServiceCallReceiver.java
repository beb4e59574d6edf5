/*
 * Routes broadcast actions to the app's services. Each action picks a target service, except the
 * stop-gesture action, which clears the bottomgesture preference and stops BottomGestureService.
 * In every other case the original action and extras are copied onto the service intent and the
 * service is started, as a foreground service from Android O on.
 */
package com.draritro.knobbyfree.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.draritro.knobbyfree.AppKnob;
import com.draritro.knobbyfree.services.BottomGestureService;
import com.draritro.knobbyfree.services.floatingSliderService;
import com.draritro.knobbyfree.services.notificationActionService;

public class ServiceCallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent;
        if (intent.getAction().equalsIgnoreCase("action_floating_panel")) {
            // Closes the notification shade and other system dialogs before the floating slider
            // service is started.
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            serviceIntent = new Intent(context, floatingSliderService.class);
        } else if (intent.getAction().equalsIgnoreCase("com.example.knobbyfree.receivers.RestartSensor") || Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) || intent.getAction().equalsIgnoreCase("android.intent.action.QUICKBOOT_POWERON")) {
            // The restart alarm action, a normal boot and the quick-boot action all lead to the
            // gesture strip service.
            serviceIntent = new Intent(context, BottomGestureService.class);
        } else if (intent.getAction().equalsIgnoreCase("action_stop_gesture_service")) {
            // Storing false first means a later start of BottomGestureService reads the preference
            // and stops itself instead of showing the strip.
            AppKnob.preferences.edit().putBoolean("bottomgesture", false).commit();
            context.stopService(new Intent(context, BottomGestureService.class));
            return;
        } else {
            // Any other action, including an unrecognised one, goes to notificationActionService,
            // which receives that action string.
            serviceIntent = new Intent(context, notificationActionService.class);
        }

        // Forward the action and extras to the chosen service
        serviceIntent.setAction(intent.getAction());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            serviceIntent.putExtras(extras);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service started this way must call startForeground soon after;
            // BottomGestureService does so in onStartCommand on O and later.
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }
}

/*
 * Application subclass whose onCreate, which Android runs before any activity, service or receiver
 * starts, fills the static appContext and preferences fields that other classes read directly,
 * then creates the notification channels.
 */
package com.draritro.knobbyfree;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.knob.notification.NotificationHelper;

import com.draritro.knobbyfree.activities.MainActivity;

public class AppKnob extends Application {

    public static SharedPreferences preferences;
    public static Context appContext;
    public static MainActivity mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        NotificationHelper.createChannels();
    }
}

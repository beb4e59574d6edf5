/*
 * Carries out the actions sent from the app's volume notification, one start intent at a time.
 * onStartCommand fetches the AudioManager, starts a new thread with an ActionHandler, and on
 * Android O and later first promotes the service to the foreground. The handler picks a branch by
 * the intent's action string: it shows the system volume panel, sets a stream from a slider level,
 * changes the ringer mode, opens sound settings or cancels the notification. Most branches then
 * redraw the notification, and the handler always stops the service at the end. The handler thread
 * and the static helpers share audioManager and the running flag, so audioManager must be set
 * before the thread starts.
 */
package com.draritro.knobbyfree.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import app.knob.notification.NotificationHelper;
import com.draritro.knobbyfree.AppKnob;
import com.draritro.knobbyfree.activities.MainActivity;

public class notificationActionService extends Service {
    /**
     * Runs one start intent off the main thread and keeps that intent for handleAction.
     */
    public class ActionHandler implements Runnable {
        public Intent intent;

        @Override
        public void run() {
            try {
                // If onDestroy clears the flag before this thread starts, the action is skipped.
                if (running) {
                    handleAction(getApplicationContext(), intent);
                }
            } catch (Exception ex) {
                // Any exception from an action, such as a null action string reaching
                // equalsIgnoreCase, is printed and not rethrown, so the finally block still runs.
                ex.printStackTrace();
            } finally {
                // Runs whether the action finished, was skipped or threw, so the service stops
                // after each handled intent.
                stopSelf();
            }
        }

        public ActionHandler(Intent intent) {
            this.intent = intent;
        }

        /**
         * The action string is compared without regard to case against fixed names, and the first
         * match wins; an unmatched action only redraws the notification.
         */
        public void handleAction(Context context, Intent intent) {

            String action = intent.getAction();
            // Control ids 0 to 6 stand for ring, notification, music, alarm, system, voice call
            // and stream 6 in every switch below. A missing extra gives 0, the ring stream, and an
            // id outside 0 to 6 matches no case.
            int controlId = intent.getIntExtra("args_control_id", 0);
            if (action.equalsIgnoreCase("action_set_current_controls")) {
                // Optionally bring up the system volume panel for the selected stream
                if (AppKnob.preferences.getBoolean("isShowSystemUI", false))
                    switch (controlId) {
                        case 0:
                            // ADJUST_SAME with FLAG_SHOW_UI leaves the volume where it is and only
                            // shows the system panel for that stream.
                            audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                            break;
                        case 1:
                            audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                            break;
                        case 2:
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                            break;
                        case 3:
                            audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                            break;
                        case 4:
                            audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                            break;
                        case 5:
                            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                            break;
                        case 6:
                            // stream 6 is the Bluetooth SCO stream
                            audioManager.adjustStreamVolume(6, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                            break;
                    }

                // Current level on the seven-step scale of the notification slider
                int volumeLevel = 0;
                // An id outside 0 to 6 matches no case here and leaves volumeLevel at 0.
                switch (controlId) {
                    case 0: {
                        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
                        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                        // Scaled onto seven steps: with a ring max of 15, a volume of 9 reads as
                        // level 9 * 7 / 15 = 4.
                        volumeLevel = currentVolume * 7 / maxVolume;
                        break;
                    }
                    case 1: {
                        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
                        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                        volumeLevel = currentVolume * 7 / maxVolume;
                        break;
                    }
                    case 2: {
                        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        volumeLevel = currentVolume * 7 / maxVolume;
                        break;
                    }
                    case 3: {
                        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                        volumeLevel = currentVolume * 7 / maxVolume;
                        break;
                    }
                    case 4: {
                        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
                        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                        volumeLevel = currentVolume * 7 / maxVolume;
                        break;
                    }
                    case 5: {
                        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                        volumeLevel = currentVolume * 7 / maxVolume;
                        break;
                    }
                    case 6: {
                        int maxVolume = audioManager.getStreamMaxVolume(6);
                        int currentVolume = audioManager.getStreamVolume(6);
                        volumeLevel = currentVolume * 7 / maxVolume;
                        break;
                    }
                }

                // The notification is rebuilt for the chosen control id, so it now shows that
                // stream.
                NotificationHelper notificationHelper = new NotificationHelper(context);
                notificationHelper.showVolumeNotification(controlId, context);

            } else if (action.equalsIgnoreCase("action_stop_notification")) {
                // Removes the notification posted under id 954; nothing is redrawn, and the
                // service stops in run's finally block.
                NotificationHelper.cancelNotification(954);
            } else if (action.equalsIgnoreCase("action_ringer_normal")) {

                // If policy access is missing, the user is sent to the app and the ringer mode is
                // left as it was; returning here still reaches stopSelf in run.
                if (openPolicyAccessIfNeeded(notificationActionService.this)) return;
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                final NotificationHelper notificationHelper = new NotificationHelper(context);
                // After the mode change the notification is redrawn for control 0, the ring
                // stream.
                notificationHelper.showVolumeNotification(0, context);

            } else if (action.equalsIgnoreCase("action_ringer_silent")) {

                if (openPolicyAccessIfNeeded(notificationActionService.this)) return;
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                final NotificationHelper notificationHelper = new NotificationHelper(context);
                notificationHelper.showVolumeNotification(0, context);

            } else if (action.equalsIgnoreCase("action_ringer_vibrate")) {

                if (openPolicyAccessIfNeeded(notificationActionService.this)) return;
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                final NotificationHelper notificationHelper = new NotificationHelper(context);
                notificationHelper.showVolumeNotification(0, context);

            } else if (action.equalsIgnoreCase("action_open_volumesetting")) {

                // Opens the system sound settings page from the service's own context.
                Intent panelintent = new Intent(Settings.ACTION_SOUND_SETTINGS);
                startActivity(panelintent);
                // With the isCloseOnTap preference on, the ACTION_CLOSE_SYSTEM_DIALOGS broadcast
                // collapses the notification shade after the settings page is opened.
                if (AppKnob.preferences.getBoolean("isCloseOnTap", false)) {
                    final Intent closeSystemDialogIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                    sendBroadcast(closeSystemDialogIntent);
                }


            } else if (action.equalsIgnoreCase("action_set_current_volumelevel")) {
                // Each case reads the stream's current volume only as a fallback. If the
                // new_volumelevel extra is absent, that volume is passed on in its place, and
                // applyVolumeLevel then handles it as a slider level.
                switch (controlId) {
                    case 0: {
                        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);

                        currentVolume = intent.getIntExtra("new_volumelevel", currentVolume);

                        applyVolumeLevel(notificationActionService.this, AudioManager.STREAM_RING, currentVolume, controlId);
                        break;
                    }
                    case 1: {
                        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                        currentVolume = intent.getIntExtra("new_volumelevel", currentVolume);

                        applyVolumeLevel(notificationActionService.this, AudioManager.STREAM_NOTIFICATION,
                                currentVolume, controlId);
                        break;
                    }
                    case 2: {
                        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        currentVolume = intent.getIntExtra("new_volumelevel", currentVolume);

                        applyVolumeLevel(notificationActionService.this, AudioManager.STREAM_MUSIC, currentVolume, controlId);
                        break;
                    }
                    case 3: {
                        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                        currentVolume = intent.getIntExtra("new_volumelevel", currentVolume);

                        applyVolumeLevel(notificationActionService.this, AudioManager.STREAM_ALARM, currentVolume, controlId);
                        break;
                    }
                    case 4: {
                        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                        currentVolume = intent.getIntExtra("new_volumelevel", currentVolume);

                        applyVolumeLevel(notificationActionService.this, AudioManager.STREAM_SYSTEM, currentVolume, controlId);
                        break;
                    }
                    case 5: {
                        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                        currentVolume = intent.getIntExtra("new_volumelevel", currentVolume);

                        applyVolumeLevel(notificationActionService.this, AudioManager.STREAM_VOICE_CALL,
                                currentVolume, controlId);
                        break;
                    }
                    case 6: {
                        int currentVolume = audioManager.getStreamVolume(6);
                        currentVolume = intent.getIntExtra("new_volumelevel", currentVolume);

                        applyVolumeLevel(notificationActionService.this, 6, currentVolume, controlId);
                        break;
                    }
                }
                // As with the settings action, the shade is collapsed only when isCloseOnTap is
                // set, and only after the volume has been applied.
                if (AppKnob.preferences.getBoolean("isCloseOnTap", false)) {
                    final Intent closeSystemDialogIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                    sendBroadcast(closeSystemDialogIntent);
                }
            } else {
                // Any other action just refreshes the notification
                final NotificationHelper notificationHelper = new NotificationHelper(context);
                notificationHelper.showVolumeNotification(0, context);
            }
        }
    }

    /*
    The method applyVolumeLevel(), is to change current volume, according to slider position by user
    at every value changes.
     */
    public static void applyVolumeLevel(notificationActionService service, int streamType, int currentVolume, int controlId) {

        // The maximum differs by stream and device, so it is read again on each call rather than
        // cached.
        final int maxVolume = service.audioManager.getStreamMaxVolume(streamType);

        if (currentVolume == 7) {
            // top slider position maps to the stream's exact maximum
            service.audioManager.setStreamVolume(streamType, maxVolume, AudioManager.FLAG_PLAY_SOUND);
        } else {
            // The slider level is scaled to the stream's steps. A max of 15 sets level 3 to
            // volume 15 * 3 / 7 = 6, and a max of 5 sets it to 2.
            int vol = maxVolume * currentVolume / 7;
            // FLAG_PLAY_SOUND plays a feedback tone at the new level, so each slider change can be
            // heard.
            service.audioManager.setStreamVolume(streamType, vol, AudioManager.FLAG_PLAY_SOUND);
        }

        // As a static method it uses the application context from AppKnob, not the service, to
        // redraw the notification for the same control id.
        NotificationHelper notificationHelper = new NotificationHelper(AppKnob.appContext);
        notificationHelper.showVolumeNotification(controlId, AppKnob.appContext);
    }

    public static final int defaultId = 0;
    /**
     * Null until onStartCommand assigns it. It is assigned before the handler thread starts, so
     * handleAction and applyVolumeLevel read a set value.
     */
    public AudioManager audioManager = null;
    /**
     * Volatile, so a false written by onDestroy on the main thread is seen by a handler thread
     * that has not yet checked it.
     */
    public volatile boolean running = true;

    @Override
    public IBinder onBind(Intent intent) {
        // Don't provide binding, so return null  
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes any handler that has not reached its check skip its action and
        // only call stopSelf.
        running = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // From Android O onward, the service is moved to the foreground with an empty-text
        // notification on this channel before any work begins. A service started with
        // startForegroundService must do this soon after starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String CHANNEL_ID = "com.example.knobbyfree.utilities.notification";


            String title = "";
            String content = "";
            final int NOTIFICATION_ID = 98651;

            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(content)
                    .build();


            startForeground(NOTIFICATION_ID, notification);
        }
        // Fetched on every start and before the thread is created, so the new handler sees the
        // manager.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Set to true again for each start, so the handler about to be created runs its action.
        running = true;
        // Each start gets its own thread, so several actions can run at once on the shared
        // audioManager.
        new Thread(new ActionHandler(intent)).start();
        // Not sticky: each start handles one intent, so a killed service is not recreated with a
        // null intent.
        return START_NOT_STICKY;
    }

    // Opens the app to request Do Not Disturb access when it is missing; returns true if it did
    public static boolean openPolicyAccessIfNeeded(notificationActionService service) {

        // Below Android N no check is made and false is returned, so the ringer mode change goes
        // ahead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager notificationManager=NotificationHelper.getManager();
            if(!notificationManager.isNotificationPolicyAccessGranted()){

                // MainActivity is started from the service with the boolean extra
                // action_set_notif_policy_permission set to true.
                Intent i = new Intent(service.getApplicationContext(), MainActivity.class);
                Bundle b = new Bundle();
                b.putBoolean("action_set_notif_policy_permission", true);
                i.putExtras(b);
                service.startActivity(i);

                final Intent systemDialogIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                // Collapses the notification shade after launching the activity, and the true
                // result tells the caller to skip the ringer change.
                service.sendBroadcast(systemDialogIntent);
                return true;
            }
        }
        return false;
    }

}

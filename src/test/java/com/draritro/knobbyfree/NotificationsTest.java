/*
 * Exercises the ongoing volume notification (id 954), the home-screen widget that shares its
 * layout, and notificationActionService, which its buttons reach through ServiceCallReceiver.
 * Buttons are tested by inflating the views, clicking and reading the last broadcast the shadow
 * application recorded; receiver calls are made by hand and the started service is then built with
 * Robolectric, since nothing here delivers broadcasts or starts services by itself. The action
 * service finishes away from the test thread, so act polls until it has stopped itself.
 */
package com.draritro.knobbyfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import app.knob.notification.NotificationHelper;

import com.draritro.knobbyfree.activities.MainActivity;
import com.draritro.knobbyfree.receivers.ServiceCallReceiver;
import com.draritro.knobbyfree.services.floatingSliderService;
import com.draritro.knobbyfree.services.notificationActionService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The volume notification, the widget and the notification's actions.
 */
public class NotificationsTest extends TestBase {

    /**
     * Stream buttons in control-id order: a button's index here is the args_control_id its click
     * must send, from ring at 0 to in-call voice at 5.
     */
    private static final int[] BUTTONS = {R.id.imgRing, R.id.imgNotification, R.id.imgMedia, R.id.imgAlarm, R.id.imgSystem, R.id.imgInCallVoice};

    /**
     * Clicks the view and returns the newest recorded broadcast; if the click sent none, this
     * returns an older intent, or throws on an empty list.
     */
    private Intent sentBy(View root, int id) {
        View button = root.findViewById(id);
        button.performClick();
        return shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
    }

    @Test
    public void volumeNotificationHasAButtonPerStreamAndItsCloseRemovesIt() {
        String[] streams = app.getResources().getStringArray(R.array.volumebar_array);
        // Selects the first and third entries of volumebar_array, so only buttons 0 and 2 stay
        // visible; the hidden ones still send their broadcast when clicked.
        AppKnob.preferences.edit().putString("SelectedToggles", streams[0] + "," + streams[2]).commit();
        new NotificationHelper(app).showVolumeNotification(0, app);
        Notification posted = notifications().getNotification(954);
        assertNotNull(channel(posted.getChannelId()));
        assertTrue((posted.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Applying the notification's content view inflates it into real views whose click intents
        // can be fired.
        View root = posted.contentView.apply(app, new FrameLayout(app));
        for (int control = 0; control < BUTTONS.length; control++) {
            Intent sent = sentBy(root, BUTTONS[control]);
            assertEquals("action_floating_panel", sent.getAction());
            assertEquals(control, sent.getIntExtra("args_control_id", -1));
            assertEquals(control == 0 || control == 2 ? View.VISIBLE : View.GONE, root.findViewById(BUTTONS[control]).getVisibility());
        }

        Intent close = sentBy(root, R.id.imgClose);
        assertTrue(close.getBooleanExtra("action_closeit_notification", false));
        // The receiver turns the close into a start of floatingSliderService; running that start
        // stops the service, removes 954 and saves isShowNotification as false.
        new ServiceCallReceiver().onReceive(app, close);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(floatingSliderService.class.getName(), start.getComponent().getClassName());
        floatingSliderService closing = Robolectric.buildService(floatingSliderService.class, start).create().startCommand(0, 1).get();
        assertTrue(shadowOf(closing).isStoppedBySelf());
        assertNull(notifications().getNotification(954));
        assertFalse(AppKnob.preferences.getBoolean("isShowNotification", true));

        // With isShowNotification false a new request posts nothing, so the close is remembered.
        new NotificationHelper(app).showVolumeNotification(0, app);
        assertNull(notifications().getNotification(954));
    }

    @Test
    public void widgetGetsTheSameButtonsAndTheFirstOnePostsTheNotification() {
        // The notification is absent at the start, so the check at the end shows the widget path
        // posted it.
        assertNull(notifications().getNotification(954));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The widget uses the notification's own layout, so the same button ids and extras are
        // checked.
        int id = widgets.createWidget(VolumeControlWidget.class, R.layout.volume_controls_notification);
        View root = widgets.getViewFor(id);
        for (int control = 0; control < BUTTONS.length; control++) {
            assertEquals(control, sentBy(root, BUTTONS[control]).getIntExtra("args_control_id", -1));
        }
        assertTrue(sentBy(root, R.id.imgClose).getBooleanExtra("action_closeit_notification", false));
        assertNotNull(notifications().getNotification(954));
    }

    /**
     * Runs one action as the app would: the receiver turns the broadcast into a start of
     * notificationActionService, which is built and started here and then waited on for up to 100
     * x 20 ms = 2 s of real time until it stops itself.
     */
    private notificationActionService act(Intent intent) throws InterruptedException {
        new ServiceCallReceiver().onReceive(app, intent);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(notificationActionService.class.getName(), start.getComponent().getClassName());
        notificationActionService service = Robolectric.buildService(notificationActionService.class, start).create().startCommand(0, 1).get();
        for (int wait = 0; wait < 100 && !shadowOf(service).isStoppedBySelf(); wait++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        return service;
    }

    @Test
    public void notificationActionsRunInTheForegroundAndStop() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Control 2 is media: level 3 gives 6 and level 7 gives 15, the stream's top, which fits
        // level x max / 7 rounded down, as 3 x 15 / 7 = 6.43.
        notificationActionService service = act(new Intent("action_set_current_volumelevel").putExtra("args_control_id", 2).putExtra("new_volumelevel", 3));
        // The service runs in the foreground with a notification on a channel that exists.
        assertNotNull(channel(shadowOf(service).getLastForegroundNotification().getChannelId()));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertNotNull(notifications().getNotification(954));
        act(new Intent("action_set_current_volumelevel").putExtra("args_control_id", 2).putExtra("new_volumelevel", 7));
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Stopping removes 954; setting the controls with isShowSystemUI true posts it again.
        act(new Intent("action_stop_notification"));
        assertNull(notifications().getNotification(954));
        AppKnob.preferences.edit().putBoolean("isShowSystemUI", true).commit();
        act(new Intent("action_set_current_controls").putExtra("args_control_id", 2));
        assertNotNull(notifications().getNotification(954));

        act(new Intent("action_open_volumesetting"));
        // Opening volume settings starts the system sound settings screen by its action.
        assertEquals(Settings.ACTION_SOUND_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void streamsWithFewerThanSevenStepsScaleAndRefresh() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // A maximum of 5 gives the stream fewer than seven steps: level 3 on control 5, in-call
        // voice, lands on 2, as 3 x 5 / 7 = 2.14.
        shadowOf(audio).setStreamMaxVolume(5);
        act(new Intent("action_set_current_volumelevel").putExtra("args_control_id", 5).putExtra("new_volumelevel", 3));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));

        act(new Intent("action_stop_notification"));
        // After a stop, switching the controls to this short stream must still post the
        // notification.
        act(new Intent("action_set_current_controls").putExtra("args_control_id", 5));
        assertNotNull(notifications().getNotification(954));
    }

    @Test
    public void twoTapsStartedBeforeEitherRunsBothAct() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Created but given no start command, so the test sets audioManager itself and runs the
        // handlers synchronously on this thread.
        notificationActionService service = Robolectric.buildService(notificationActionService.class).create().get();
        service.audioManager = audio;
        // Alarm starts at 0, so a volume of 1 can only come from the second handler.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
        // Both handlers are made before either runs, and each must act on its own intent: control
        // 2 at level 1 gives music 2 and control 3 at level 1 gives alarm 1.
        notificationActionService.ActionHandler first = service.new ActionHandler(new Intent("action_set_current_volumelevel").putExtra("args_control_id", 2).putExtra("new_volumelevel", 1));
        notificationActionService.ActionHandler second = service.new ActionHandler(new Intent("action_set_current_volumelevel").putExtra("args_control_id", 3).putExtra("new_volumelevel", 1));
        first.run();
        second.run();
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void ringerActionsNeedDoNotDisturbAccess() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Without Do Not Disturb access the ringer stays normal and MainActivity is opened with
        // the policy extra, which MainScreenTest shows leads to the access settings.
        act(new Intent("action_ringer_silent"));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("action_set_notif_policy_permission", false));

        // Once access is granted, each ringer action sets its mode and the notification stays
        // posted.
        notifications().setNotificationPolicyAccessGranted(true);
        act(new Intent("action_ringer_vibrate"));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        act(new Intent("action_ringer_silent"));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        act(new Intent("action_ringer_normal"));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertNotNull(notifications().getNotification(954));
    }
}

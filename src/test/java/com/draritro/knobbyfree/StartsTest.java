/*
 * Checks what starts the floating panel and the bottom gesture strip: volume keys seen by
 * RockerService, and the alarms that SchedulingService sets and the boot broadcast, both handled
 * by ServiceCallReceiver. Service starts are read from the shadow application's queue, which
 * nextService takes one at a time, so each assertion uses up the start it checks.
 */
package com.draritro.knobbyfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.draritro.knobbyfree.receivers.ServiceCallReceiver;
import com.draritro.knobbyfree.services.BottomGestureService;
import com.draritro.knobbyfree.services.SchedulingService;
import com.draritro.knobbyfree.services.floatingSliderService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * What starts the panel and the strip: the volume keys, the alarms and the boot.
 */
public class StartsTest extends TestBase {

    /**
     * Gives null when no start is queued, so a test can assert that nothing was started.
     */
    private String nextService() {
        Intent next = shadowOf(app).getNextStartedService();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void volumeKeysOpenThePanelOnlyWithOverlayPermission() {
        RockerService rocker = Robolectric.setupService(RockerService.class);
        ShadowSettings.setCanDrawOverlays(true);
        // With overlay permission, both volume keys are consumed and start floatingSliderService.
        assertTrue(rocker.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(floatingSliderService.class.getName(), nextService());
        assertTrue(rocker.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(floatingSliderService.class.getName(), nextService());

        // Other keys, pressed or released, are not consumed and start nothing; the single null
        // check covers all three.
        assertFalse(rocker.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POWER)));
        assertFalse(rocker.onKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_POWER)));
        assertFalse(rocker.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertNull(nextService());

        // Without overlay permission a volume key is not consumed, starts nothing and shows the
        // txt_floatingPermission toast instead.
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(rocker.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertNull(nextService());
        assertEquals(app.getString(R.string.txt_floatingPermission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void schedulingJobSetsAlarmsWhoseBroadcastAndBootStartTheStrip() {
        SchedulingService job = Robolectric.setupService(SchedulingService.class);
        // Called with null parameters, onStartJob returns false, so the job counts as finished at
        // once; its work is the two alarms checked next.
        assertFalse(job.onStartJob(null));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());
        Intent restart = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("com.example.knobbyfree.receivers.RestartSensor", restart.getAction());

        // The alarm's broadcast and BOOT_COMPLETED both make the receiver start
        // BottomGestureService.
        new ServiceCallReceiver().onReceive(app, restart);
        assertEquals(BottomGestureService.class.getName(), nextService());
        new ServiceCallReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(BottomGestureService.class.getName(), nextService());
    }
}

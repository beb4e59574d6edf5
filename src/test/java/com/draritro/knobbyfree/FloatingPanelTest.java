/*
 * Tests of floatingSliderService, the floating volume panel. Each test starts the service with an
 * intent and uses idle to let delayed work and timeouts pass. It then checks the panel's views,
 * the AudioManager state, the latest toast and whether the service stopped itself. setUp grants
 * overlay permission and sets the music volume to 5, so a panel on the media stream shows 5/15
 * until something changes it.
 */
package com.draritro.knobbyfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

import com.draritro.knobbyfree.services.floatingSliderService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

public class FloatingPanelTest extends TestBase {

    public AudioManager audio;

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
    }

    public floatingSliderService start(Intent intent) {
        return Robolectric.buildService(floatingSliderService.class, intent).create().startCommand(0, 1).get();
    }

    public floatingSliderService startOnControl(int controlId) {
        // The action and the control id choose which stream the panel opens on; in these tests, id
        // 2 gives Media.
        return start(new Intent("action_floating_panel").putExtra("args_control_id", controlId));
    }

    private static int background(View view) {
        // 0 stands for no background, which is how an unselected icon is told apart from one with
        // the selected colour.
        return view.getBackground() == null ? 0 : ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void panelShowsChosenStreamAndIconsSwitchIt() {
        floatingSliderService service = startOnControl(2);
        assertTrue(service.panelView.isAttachedToWindow());
        assertEquals(338934, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(app.getString(R.string.txt_Media), service.titleText.getText().toString());
        assertEquals("5/15", service.percentageText.getText().toString());
        int selected = app.getColor(R.color.colorSelectedBackground);
        assertEquals(selected, background(service.mediaIcon));

        audio.setStreamVolume(AudioManager.STREAM_ALARM, 3, 0);
        int ringVolume = audio.getStreamVolume(AudioManager.STREAM_RING);
        // Switching to alarm must show alarm's title, move the selected colour from the media icon
        // to the alarm icon, and leave every stream's volume as it was. idle(1500) lets any
        // delayed work finish before the checks.
        service.alarmIcon.performClick();
        idle(1500);
        assertEquals(app.getString(R.string.txt_Alarm), service.titleText.getText().toString());
        assertEquals(selected, background(service.alarmIcon));
        assertEquals(0, background(service.mediaIcon));
        assertEquals(AudioManager.STREAM_ALARM, service.stream);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(ringVolume, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void turningTheKnobSetsTheVolumeOnlyWithDoNotDisturbAccess() {
        floatingSliderService service = startOnControl(2);
        idle(1500);
        float cx = service.knobView.getWidth() / 2f;
        float cy = service.knobView.getHeight() / 2f;

        // A touch left of the centre is at 90 degrees, yet without Do Not Disturb access the
        // volume stays at 5 and a toast asks for that access.
        touch(service.knobView, MotionEvent.ACTION_DOWN, cx - 50, cy);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(app.getString(R.string.txt_donotdisturbPermission), ShadowToast.getTextOfLatestToast());

        // Straight up from the centre is 180 degrees, the middle of the knob's range.
        notifications().setNotificationPolicyAccessGranted(true);
        touch(service.knobView, MotionEvent.ACTION_MOVE, cx, cy - 50);
        // 180 degrees is halfway through the range; half of 15 is 7.5, and the panel sets and
        // shows 8.
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("8/15", service.percentageText.getText().toString());

        // Below the start of the range the knob stays at 0 %.
        touch(service.knobView, MotionEvent.ACTION_MOVE, cx - 1, cy + 50);
        // A touch one pixel left of the centre and 50 below lands near 1 degree, which the knob
        // clamps to 60, its 0 % end.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void ringerButtonCyclesModesAndKeepsThePanelUp() {
        notifications().setNotificationPolicyAccessGranted(true);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        floatingSliderService service = startOnControl(0);
        idle(4000);
        service.ringerModeIcon.performClick();
        // Each click moves the ringer mode on one step: normal to silent, silent to vibrate, and
        // vibrate back to normal.
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        service.ringerModeIcon.performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        service.ringerModeIcon.performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // The 5 s panel was due at 5.25 s; the click at 4 s put the hide off to 7.5 s.
        idle(2000);
        assertFalse(shadowOf(service).isStoppedBySelf());
        idle(2000);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void closeButtonAndOutsideTouchHideAndStop() {
        floatingSliderService closed = startOnControl(1);
        // Both ways out, the close button and a touch outside the panel, hide the panel and stop
        // the service within 300 ms.
        closed.closeButton.performClick();
        idle(300);
        assertTrue(shadowOf(closed).isStoppedBySelf());

        floatingSliderService touched = startOnControl(3);
        touch(touched.panelView, MotionEvent.ACTION_OUTSIDE, 0, 0);
        idle(300);
        assertTrue(shadowOf(touched).isStoppedBySelf());
    }

    @Test
    public void savedStreamShowsWithoutActionAndHidesAfterItsDuration() {
        // With no action in the intent, the panel opens on the saved sliderIndex, here 0 for the
        // Ring stream. PanelDurationSeconds set to 2 decides how long the panel stays.
        AppKnob.preferences.edit().putInt("sliderIndex", 0).putInt("PanelDurationSeconds", 2).commit();
        floatingSliderService service = start(new Intent());
        assertEquals(app.getString(R.string.txt_Ring), service.titleText.getText().toString());
        idle(1500);
        assertFalse(shadowOf(service).isStoppedBySelf());
        // The panel is still up at 1.5 s and gone by 2.5 s.
        idle(1000);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aRestartWhileShownGivesTheNewPanelItsWholeTime() {
        ServiceController<floatingSliderService> tapped = Robolectric.buildService(floatingSliderService.class, new Intent("action_floating_panel")).create().startCommand(0, 1);
        // A tap start restarted at 1 s is still up at 5 s and gone by 6.5 s.
        idle(1000);
        tapped.startCommand(0, 2);
        idle(4000);
        assertFalse(shadowOf(tapped.get()).isStoppedBySelf());
        idle(1500);
        assertTrue(shadowOf(tapped.get()).isStoppedBySelf());

        ServiceController<floatingSliderService> rocker = Robolectric.buildService(floatingSliderService.class, new Intent().putExtra("isFromRockerService", true)).create().startCommand(0, 1);
        // The rocker start restarted at 3 s is still up at 6 s, past the point where the first
        // start's time would have run out, and is gone by 8.5 s.
        idle(3000);
        rocker.startCommand(0, 2);
        idle(3000);
        assertFalse(shadowOf(rocker.get()).isStoppedBySelf());
        idle(2500);
        assertTrue(shadowOf(rocker.get()).isStoppedBySelf());
    }

    @Test
    public void withoutOverlayPermissionOnlyTheHintShows() {
        ShadowSettings.setCanDrawOverlays(false);
        floatingSliderService service = startOnControl(2);
        // Without overlay permission no panel view is made; the service shows the hint toast and
        // stops itself straight away.
        assertNull(service.panelView);
        assertEquals(app.getString(R.string.txt_floatingPermission), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}

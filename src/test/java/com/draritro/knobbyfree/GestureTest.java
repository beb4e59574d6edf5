/*
 * Tests of BottomGestureService, the edge strip, and of GestureSettingActivity, which writes the
 * strip's settings into AppKnob preferences and restarts the service. The strip tests set the
 * preference keys directly, then read the overlay view's layout params, colour and alpha. The
 * settings tests click the rows, dialogs and seek bars, then check the stored keys and the
 * services that the shadow application saw started or stopped.
 */
package com.draritro.knobbyfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.draritro.knobbyfree.activities.GestureSettingActivity;
import com.draritro.knobbyfree.activities.MainActivity;
import com.draritro.knobbyfree.activities.UnlockDialogActivity;
import com.draritro.knobbyfree.receivers.ServiceCallReceiver;
import com.draritro.knobbyfree.services.BottomGestureService;
import com.draritro.knobbyfree.services.floatingSliderService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

/**
 * The gesture strip and its settings screen.
 */
public class GestureTest extends TestBase {

    private BottomGestureService startStrip() {
        return Robolectric.buildService(BottomGestureService.class).create().startCommand(0, 1).get();
    }

    private String nextService() {
        // Each call takes the next started service off the shadow's queue, so successive calls see
        // successive starts.
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    @Test
    public void stripFollowsItsSettingsAndAFlingOpensThePanel() {
        ShadowSettings.setCanDrawOverlays(true);
        // Gwidth and Gheight become the strip's long and short sides in pixels, and Galignement is
        // the edge index from the position dialog. Gtransparency 50 gives an alpha of 0.5.
        AppKnob.preferences.edit().putInt("Gwidth", 200).putInt("Gheight", 20).putInt("Galignement", 0)
                .putInt("GColor", 0xFF00FF00).putInt("Gtransparency", 50).commit();
        BottomGestureService strip = startStrip();
        assertTrue(strip.floatingView.isAttachedToWindow());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) strip.floatingView.getLayoutParams();
        assertEquals(200, params.width);
        assertEquals(20, params.height);
        assertEquals(81, params.gravity);
        assertEquals(0xFF00FF00, ((ColorDrawable) strip.floatingView.getBackground()).getColor());
        assertEquals(0.5f, strip.floatingView.getAlpha(), 0f);
        String channel = shadowOf(strip).getLastForegroundNotification().getChannelId();
        // The strip's foreground notification names a channel that channel() can find.
        assertNotNull(channel(channel));

        // On a side edge the strip stands upright.
        AppKnob.preferences.edit().putInt("Galignement", 7).commit();
        // A new start command makes the strip reread its settings without a new service object.
        strip.onStartCommand(new Intent(), 0, 2);
        params = (WindowManager.LayoutParams) strip.floatingView.getLayoutParams();
        assertEquals(20, params.width);
        assertEquals(200, params.height);
        assertEquals(21, params.gravity);

        long t = SystemClock.uptimeMillis();
        View view = strip.floatingView;
        // Down at y 100, move to y 60, up at y 20, all within 20 ms. This 80 px upward swipe along
        // the upright strip opens floatingSliderService.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 20, 0));
        assertEquals(floatingSliderService.class.getName(), nextService());
    }

    @Test
    public void stripStopsWhenTurnedOffOrWithoutPermission() {
        ShadowSettings.setCanDrawOverlays(true);
        // The stop broadcast turns the bottomgesture setting off and stops the service. A strip
        // started afterwards finds the setting off and stops itself.
        new ServiceCallReceiver().onReceive(app, new Intent("action_stop_gesture_service"));
        assertFalse(AppKnob.preferences.getBoolean("bottomgesture", true));
        assertEquals(BottomGestureService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(startStrip()).isStoppedBySelf());

        AppKnob.preferences.edit().putBoolean("bottomgesture", true).commit();
        // With the setting back on but no overlay permission, the strip stops itself and never
        // makes its view.
        ShadowSettings.setCanDrawOverlays(false);
        BottomGestureService strip = startStrip();
        assertTrue(shadowOf(strip).isStoppedBySelf());
        assertEquals(null, strip.floatingView);
    }

    @Test
    public void switchStoresTheChoiceAndAsksForOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(true);
        GestureSettingActivity settings = Robolectric.buildActivity(GestureSettingActivity.class).setup().get();
        assertTrue(settings.enableSwitch.isChecked());
        settings.enableSwitch.performClick();
        assertFalse(AppKnob.preferences.getBoolean("bottomgesture", true));
        assertEquals(BottomGestureService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        ShadowSettings.setCanDrawOverlays(false);
        // Turning the strip on without overlay permission stores true, yet leaves the switch off
        // and asks first. OK then opens this package's overlay settings page, started for a
        // result.
        settings.enableGestureView.performClick();
        assertTrue(AppKnob.preferences.getBoolean("bottomgesture", false));
        assertFalse(settings.enableSwitch.isChecked());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs any posted work, so the request is in the queue before it is read.
        idle(0);
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", request.getAction());
        assertEquals("package:" + app.getPackageName(), request.getDataString());
    }

    @Test
    public void positionDialogStoresTheEdgeAndRestartsTheStrip() {
        GestureSettingActivity settings = Robolectric.buildActivity(GestureSettingActivity.class).setup().get();
        // Earlier starts are cleared, so nextService sees only the start that OK causes.
        shadowOf(app).clearStartedServices();
        settings.alignmentView.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picking item 3 stores 3 straight away, before OK; OK then starts the strip service
        // again.
        shadowOf(dialog).clickOnItem(3);
        assertEquals(3, AppKnob.preferences.getInt("Galignement", -1));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(BottomGestureService.class.getName(), nextService());
    }

    @Test
    public void colourRowNeedsPremiumAndAPickIsStored() {
        // Setting up MainActivity first sets AppKnob.mainActivity, whose showBuyDialog starts
        // UnlockDialogActivity.
        Robolectric.buildActivity(MainActivity.class).setup();
        GestureSettingActivity locked = Robolectric.buildActivity(GestureSettingActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        locked.colorView.performClick();
        assertEquals(UnlockDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Without the paid package, the colour row opens the unlock screen and closes the
        // settings.
        assertTrue(locked.isFinishing());

        PackageInfo paid = new PackageInfo();
        paid.packageName = "com.example.knoby.knobvolumecontrol";
        // Installing a package with PAID_PACKAGE's name makes h.i() return true.
        shadowOf(app.getPackageManager()).installPackage(paid);
        GestureSettingActivity settings = Robolectric.buildActivity(GestureSettingActivity.class).setup().get();
        shadowOf(app).clearStartedServices();
        settings.colorView.performClick();
        idle(0);
        DialogFragment picker = (DialogFragment) settings.getFragmentManager().findFragmentByTag("color-picker-dialog");
        // The swatch is found by its view tag, which is the colour it stands for. Clicking it
        // stores GColor, shows the colour in the preview and restarts the strip.
        picker.getDialog().getWindow().getDecorView().findViewWithTag(0xFF4CAF50).performClick();

        assertEquals(0xFF4CAF50, AppKnob.preferences.getInt("GColor", 0));
        assertEquals(0xFF4CAF50, ((ColorDrawable) ((ImageView) settings.colorPreview).getDrawable()).getColor());
        assertEquals(BottomGestureService.class.getName(), nextService());
    }

    @Test
    public void slidersStoreWhenLetGoAndBackOrUpClose() {
        GestureSettingActivity settings = Robolectric.buildActivity(GestureSettingActivity.class).setup().get();
        shadowOf(app).clearStartedServices();
        SeekBar[] bars = {settings.sizeSeekBar, settings.thicknessSeekBar, settings.transparencySeekBar};
        String[] keys = {"Gwidth", "Gheight", "Gtransparency"};
        for (int i = 0; i < bars.length; i++) {
            SeekBar.OnSeekBarChangeListener listener = shadowOf(bars[i]).getOnSeekBarChangeListener();
            listener.onProgressChanged(bars[i], 42 + i, true);
            // Dragging alone stores nothing. Only letting go saves the value (42, 43 and 44 for
            // the three bars) and restarts the strip.
            assertEquals(-1, AppKnob.preferences.getInt(keys[i], -1));
            listener.onStopTrackingTouch(bars[i]);
            assertEquals(42 + i, AppKnob.preferences.getInt(keys[i], -1));
            assertEquals(BottomGestureService.class.getName(), nextService());
        }

        // Both the back key and the toolbar's up item finish the screen.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        GestureSettingActivity up = Robolectric.buildActivity(GestureSettingActivity.class).setup().get();
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());
    }
}

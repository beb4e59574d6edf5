/*
 * Base for the Robolectric tests: gives each test the application, resets statics the app keeps
 * between tests, and offers helpers to read notifications and channels, to move the paused main
 * looper's clock and to send a single touch.
 */
package com.draritro.knobbyfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.knob.notification.NotificationHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Each test gets a fresh application; the app's statics that outlive it are pointed at it again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {

    public Application app;

    @Before
    public void resetStatics() {
        app = RuntimeEnvironment.getApplication();
        // The cached manager is cleared before the channels are made again, so they are created on
        // this test's application rather than an earlier one.
        NotificationHelper.manager = null;
        NotificationHelper.createChannels();
        // Drops any activity kept from an earlier test.
        AppKnob.mainActivity = null;
    }

    public ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    public android.app.NotificationChannel channel(String id) {
        return ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(id);
    }

    /**
     * Runs the main-looper tasks due within the next millis of simulated time; nothing really
     * sleeps.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same; x and y are relative to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }
}

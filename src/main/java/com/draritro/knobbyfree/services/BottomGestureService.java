/*
 * Keeps a thin touch strip on a screen edge as a system overlay, so that a gesture there can bring
 * up the floating volume slider. Each start command first checks the overlay permission, then
 * reads the bottomgesture preference and either rebuilds the strip or stops the service.
 * showOverlay sizes, places, colors and fades the strip from preferences and keeps the view and
 * WindowManager in fields, which hideOverlay later uses to remove it. onFling starts
 * floatingSliderService.
 */
package com.draritro.knobbyfree.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import app.knob.notification.NotificationHelper;
import app.service.touch.BottomGestureTouchListener;

import com.draritro.knobbyfree.AppKnob;
import com.draritro.knobbyfree.R;

public class BottomGestureService extends Service implements GestureDetector.OnGestureListener {
    /**
     * Created in onCreate with this service as its listener; among the listener callbacks below,
     * only onFling does anything.
     */
    public GestureDetector gestureDetector;
    /**
     * This field and windowManager stay null until showOverlay runs, and hideOverlay does nothing
     * while either is null.
     */
    public View floatingView;
    public WindowManager windowManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind to this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.gestureDetector = new GestureDetector(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the strip so the overlay window does not outlive the service.
        hideOverlay();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From O this matches startForegroundService in ServiceCallReceiver, which requires
            // the service to enter the foreground; 338934 is passed as the notification id.
            startForeground(338934, NotificationHelper.buildGestureNotification(getApplicationContext()));
        }
        // From M, drawing over other apps needs the user's grant. Without it the strip cannot be
        // added, so the service shows a toast and stops.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {
            try {
                Toast.makeText(getApplicationContext(), getString(R.string.txt_floatingPermission), Toast.LENGTH_LONG).show();
            } catch (Exception unused) {
                // If the toast fails, the strip is still removed before the service stops.
                hideOverlay();
            }
            stopSelf();
            // Not sticky: the system does not restart the service while the overlay
            // permission is missing.
            return START_NOT_STICKY;
        } else {
            // Defaults to true, so the strip is shown until the stop-gesture action stores false.
            boolean enabled = AppKnob.preferences.getBoolean("bottomgesture", true);
            // Removing the current strip first makes a repeated start replace it instead of
            // stacking a second window.
            hideOverlay();
            if (enabled) {
                showOverlay();
            } else {
                stopSelf();
            }
            // Sticky: if the process is killed, the system recreates the service and calls
            // onStartCommand again, possibly with a null intent.
            return START_STICKY;
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        // A fling starts the floating slider; returning false leaves the event unconsumed.
        startService(new Intent(this, floatingSliderService.class));
        return false;
    }

    public void showOverlay() {
        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            // The defaults give a 300 by 30 strip, which the switch below may swap.
            int width = AppKnob.preferences.getInt("Gwidth", 300);
            int height = AppKnob.preferences.getInt("Gheight", 30);
            // Side alignments turn the strip upright, so width and height swap
            switch (AppKnob.preferences.getInt("Galignement", 7)) {
                // Example: with the default sizes and alignment 7, width becomes 30 and height
                // 300, an upright strip, while alignments 0 to 2 keep it 300 wide by 30 high.
                case 0:
                case 1:
                case 2:
                    width = AppKnob.preferences.getInt("Gwidth", 300);
                    height = AppKnob.preferences.getInt("Gheight", 30);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    height = AppKnob.preferences.getInt("Gwidth", 300);
                    width = AppKnob.preferences.getInt("Gheight", 30);
                    break;
                default:
                    break;
            }
            // The overlay type is required from API 26. FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL
            // let touches outside the strip reach other apps.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(width, height,
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_SYSTEM_ERROR : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                    PixelFormat.TRANSLUCENT);
            // Bottom center remains only for an alignment outside 0 to 8, because the switch below
            // overwrites it for every value in that range.
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            this.floatingView = layoutInflater.inflate(R.layout.bottom_gesture_floating, null);
            this.floatingView.setOnTouchListener(new BottomGestureTouchListener(this));
            // GColor holds a packed color int and defaults to colorAccent.
            this.floatingView.setBackgroundColor(AppKnob.preferences.getInt("GColor", getResources().getColor(R.color.colorAccent)));
            // The default, 7, puts the strip on the right edge.
            switch (AppKnob.preferences.getInt("Galignement", 7)) {
                case 0:
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    break;
                case 1:
                case 5:
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    break;
                case 2:
                case 8:
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    break;
                case 3:
                    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                    break;
                case 4:
                    layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    break;
                case 6:
                    layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                    break;
                case 7:
                    layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    break;
                default:
                    break;
            }
            // Gtransparency is a percentage: the default 100 gives alpha 1.0, and 40 gives 0.4.
            this.floatingView.setAlpha(AppKnob.preferences.getInt("Gtransparency", 100) / 100.0f);
            // Any failure here, such as a missing overlay grant, is swallowed, which leaves the
            // service running with no strip.
            this.windowManager.addView(this.floatingView, layoutParams);
        } catch (Exception e) {
        }
    }

    public final void hideOverlay() {
        try {
            // Skips removal until showOverlay has set both fields; an error from removeView, such
            // as for a view that is no longer attached, is swallowed.
            if (!(this.floatingView == null || this.windowManager == null)) {
                this.windowManager.removeView(this.floatingView);
            }
        } catch (Exception unused) {
        }
    }
}

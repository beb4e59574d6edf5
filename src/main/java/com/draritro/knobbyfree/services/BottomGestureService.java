package com.draritro.knobbyfree.services;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import app.knob.notification.NotificationHelper;
import app.service.touch.BottomGestureTouchListener;

import com.draritro.knobbyfree.AppKnob;
import com.draritro.knobbyfree.R;

/**
 * Shows a thin overlay strip along a screen edge. Size, edge, color and opacity come from
 * preferences read on each start command.
 */
public class BottomGestureService extends Service implements GestureDetector.OnGestureListener {
    public GestureDetector gestureDetector;
    public View floatingView;
    public WindowManager windowManager;

    @Override
    public IBinder onBind(Intent intent) {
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
        hideOverlay();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        String str = "bottomgesture";
        if (Build.VERSION.SDK_INT >= 26) {
            // Runs before the permission check, so even the stopSelf() path meets the
            // startForeground requirement of startForegroundService.
            startForeground(338934, NotificationHelper.buildGestureNotification(getApplicationContext()));
        }
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(getApplicationContext())) {
            try {
                Toast.makeText(getApplicationContext(), getString(R.string.txt_floatingPermission), Toast.LENGTH_LONG).show();
            } catch (Exception unused) {
                hideOverlay();
            }
            stopSelf();
            // 2 is START_NOT_STICKY: the system does not restart the service while the overlay
            // permission is missing.
            return 2;
        } else {
            // A missing preference counts as enabled.
            boolean enabled = AppKnob.preferences.getBoolean(str, true);
            // Removes any existing strip so repeated start commands never stack two overlays.
            hideOverlay();
            if (enabled) {
                getApplicationContext();
                showOverlay();
            } else {
                stopSelf();
            }
            // 1 is START_STICKY.
            return 1;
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
        // Any fling starts the floating slider; returning false leaves the event unconsumed.
        startService(new Intent(this, floatingSliderService.class));
        return false;
    }

    public void showOverlay() {
        // Any failure, including a refused addView, is swallowed and leaves no strip.
        try {
            String str = "layout_inflater";
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(str);
            this.windowManager = (WindowManager) getSystemService("window");
            int width = AppKnob.preferences.getInt("Gwidth", 300);
            int height = AppKnob.preferences.getInt("Gheight", 30);
            // Side alignments turn the strip upright, so width and height swap
            switch (AppKnob.preferences.getInt("Galignement", 7)) {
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
                    // With the defaults, 300 x 30 becomes an upright strip 30 wide and 300 high.
                    height = AppKnob.preferences.getInt("Gwidth", 300);
                    width = AppKnob.preferences.getInt("Gheight", 30);
                    break;
                default:
                    break;
            }
            // 2038 is TYPE_APPLICATION_OVERLAY, required from API 26; 2010 is the older system
            // type. -3 is PixelFormat.TRANSLUCENT. The flags include FLAG_NOT_FOCUSABLE and
            // FLAG_NOT_TOUCH_MODAL, so touches outside the strip reach other apps.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(width, height, Build.VERSION.SDK_INT < 26 ? 2010 : 2038, 2883624, -3);
            layoutParams.gravity = 81;
            this.floatingView = layoutInflater.inflate(R.layout.bottom_gesture_floating, null);
            this.floatingView.setOnTouchListener(new BottomGestureTouchListener(this));
            this.floatingView.setBackgroundColor(AppKnob.preferences.getInt("GColor", getResources().getColor(R.color.colorAccent)));
            // Gravity 81 is bottom-center, 83 bottom-left, 85 bottom-right, 51 top-left, 19
            // left-center, 53 top-right and 21 right-center. The default, 7, puts the strip on the
            // right edge.
            switch (AppKnob.preferences.getInt("Galignement", 7)) {
                case 0:
                    layoutParams.gravity = 81;
                    break;
                case 1:
                case 5:
                    layoutParams.gravity = 83;
                    break;
                case 2:
                case 8:
                    layoutParams.gravity = 85;
                    break;
                case 3:
                    layoutParams.gravity = 51;
                    break;
                case 4:
                    layoutParams.gravity = 19;
                    break;
                case 6:
                    layoutParams.gravity = 53;
                    break;
                case 7:
                    layoutParams.gravity = 21;
                    break;
                default:
                    break;
            }
            // Gtransparency is a percentage: 60 gives alpha 0.6, and the default of 100 is opaque.
            this.floatingView.setAlpha(((float) AppKnob.preferences.getInt("Gtransparency", 100)) / 100.0f);
            this.windowManager.addView(this.floatingView, layoutParams);
        } catch (Exception e) {
        }
    }

    public final void hideOverlay() {
        try {
            // floatingView is never cleared, so a second call retries removal; the resulting
            // exception is swallowed.
            if (!(this.floatingView == null || this.windowManager == null)) {
                this.windowManager.removeView(this.floatingView);
            }
        } catch (Exception unused) {
        }
    }
}

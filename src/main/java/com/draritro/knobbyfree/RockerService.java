/*
 * Accessibility service that intercepts hardware key events: a volume up or down event starts
 * floatingSliderService and is consumed, while other keys are passed on to the system.
 * onServiceConnected must request key-event filtering for onKeyEvent to be called at all.
 * onStartCommand turns the service off when the isOverrideVolumeKeys preference is not set.
 */
package com.draritro.knobbyfree;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import com.draritro.knobbyfree.services.floatingSliderService;

public class RockerService extends AccessibilityService {
    public boolean powerKeyDown = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // powerKeyDown is reset on each event, so it is true only while handling a power
        // ACTION_DOWN, and that case returns false at once.
        this.powerKeyDown = false;
        if (keyCode == KeyEvent.KEYCODE_POWER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                this.powerKeyDown = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                this.powerKeyDown = false;
            }
        }
        if (this.powerKeyDown && event.getAction() == KeyEvent.ACTION_DOWN) {
            return false;
        }
        // Returning true consumes a volume key, so the system volume does not change.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // From Android M, without overlay permission the toast explains why and the key is
            // passed on unconsumed; if showing the toast throws, the code falls through and still
            // starts the slider.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {
                try {
                    Toast.makeText(getApplicationContext(), getString(R.string.txt_floatingPermission), Toast.LENGTH_LONG).show();
                    return false;
                } catch (Exception e) {
                }
            }
            // Both the ACTION_DOWN and the ACTION_UP of a volume key reach here, so one press
            // sends two start requests; from Android O the service is started as a foreground
            // service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent i = new Intent(getApplicationContext(), floatingSliderService.class);
                i.putExtra("isFromRockerService", true);
                getApplicationContext().startForegroundService(i);
                return true;
            } else {
                Intent i2 = new Intent(getApplicationContext(), floatingSliderService.class);
                i2.putExtra("isFromRockerService", true);
                getApplicationContext().startService(i2);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;
        // Without key-event filtering onKeyEvent is never called.
        info.flags = info.flags | AccessibilityServiceInfo.FLAG_REQUEST_FILTER_KEY_EVENTS;
        setServiceInfo(info);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // disableSelf exists only from Android N, so on older versions the service stays on
        // whatever the preference says; an unset preference reads as false and turns the service
        // off.
        if (!AppKnob.preferences.getBoolean("isOverrideVolumeKeys", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            disableSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}

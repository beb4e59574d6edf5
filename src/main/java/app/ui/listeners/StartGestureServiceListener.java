/*
 * Starts BottomGestureService from the gesture settings activity when the position dialog's OK is
 * pressed.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.draritro.knobbyfree.activities.GestureSettingActivity;
import com.draritro.knobbyfree.services.BottomGestureService;

/**
 * The position dialog's OK: starts the gesture service again, so the strip moves to the new edge.
 */
public class StartGestureServiceListener implements DialogInterface.OnClickListener {

    public final GestureSettingActivity activity;

    public StartGestureServiceListener(GestureSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Starting a service that is already running delivers a new start command to the existing
        // service instead of making a second one.
        activity.startService(new Intent(activity, BottomGestureService.class));
    }
}

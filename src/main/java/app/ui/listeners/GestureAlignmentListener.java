package app.ui.listeners;

import android.content.DialogInterface;

import com.draritro.knobbyfree.AppKnob;
import com.draritro.knobbyfree.activities.GestureSettingActivity;

/**
 * Stores the position chosen in the gesture position dialog, as an index of array_gesture_position.
 */
public class GestureAlignmentListener implements DialogInterface.OnClickListener {

    public final GestureSettingActivity activity;

    public GestureAlignmentListener(GestureSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppKnob.preferences.edit().putInt("Galignement", which).commit();
    }
}

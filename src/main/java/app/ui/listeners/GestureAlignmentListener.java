/*
 * Saves the tapped item's index under "Galignement" as soon as the item is picked, before the
 * dialog's OK is pressed; the gesture strip's layout follows that stored index.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.draritro.knobbyfree.AppKnob;
import com.draritro.knobbyfree.activities.GestureSettingActivity;

/**
 * Stores the position chosen in the gesture position dialog, as an index of array_gesture_position.
 * The activity argument is not kept.
 */
public class GestureAlignmentListener implements DialogInterface.OnClickListener {

    public GestureAlignmentListener(GestureSettingActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppKnob.preferences.edit().putInt("Galignement", which).commit();
    }
}

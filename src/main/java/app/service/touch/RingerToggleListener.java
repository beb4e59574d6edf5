/*
 * Cycles the device ringer mode on each click from normal to silent to vibrate and back to normal,
 * then refreshes the service's ringer icon; each click also postpones the panel's auto-hide.
 */
package app.service.touch;

import android.media.AudioManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.draritro.knobbyfree.R;
import com.draritro.knobbyfree.services.floatingSliderService;

public class RingerToggleListener implements View.OnClickListener {

    public final floatingSliderService service;

    public RingerToggleListener(floatingSliderService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        // Removing the pending hideRunnable before posting it again keeps a single timer, so the
        // panel hides 3500 ms after the latest click.
        service.handler.removeCallbacks(service.hideRunnable);
        service.handler.postDelayed(service.hideRunnable, 3500);
        try {
            int ringer_mode = service.audioManager.getRingerMode();
            switch (ringer_mode) {
                case AudioManager.RINGER_MODE_NORMAL:
                    service.audioManager
                            .setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    break;

                case AudioManager.RINGER_MODE_SILENT:
                    service.audioManager
                            .setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    break;

                case AudioManager.RINGER_MODE_VIBRATE:
                    service.audioManager
                            .setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    break;

                // Any other mode leaves the ringer unchanged and skips the icon update.
                default:
                    return;
            }

            // This is skipped when setRingerMode throws, so the icon keeps showing the old mode.
            service.updateRingerIcon();
        } catch (Exception e) {
            // From API 24 the system can refuse ringer changes without notification-policy access;
            // the toast appears only when that access is missing, and any other failure passes
            // without notice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!service.notificationManager.isNotificationPolicyAccessGranted()) {
                    Toast.makeText(service.getApplicationContext(), service.getString(R.string.txt_donotdisturbPermission), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}

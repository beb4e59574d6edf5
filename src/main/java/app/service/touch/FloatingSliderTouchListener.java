/*
 * Closes the floating slider on a touch when the isCloseOnTap preference allows it: a touch on any
 * view except viewTop hides the panel and then stops the service 250 ms later.
 */
package app.service.touch;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.draritro.knobbyfree.AppKnob;
import com.draritro.knobbyfree.R;
import com.draritro.knobbyfree.services.floatingSliderService;

public class FloatingSliderTouchListener implements View.OnTouchListener {
    public final floatingSliderService service;

    public FloatingSliderTouchListener(floatingSliderService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            // Touches on viewTop never close the panel.
            case R.id.viewTop:
                break;
            default:
                // The preference defaults to true, so closing on tap stays on until it is stored
                // as false.
                if (AppKnob.preferences.getBoolean("isCloseOnTap",true))
                {
                    floatingSliderService.hidePanel(service);
                    // This runs for every event of a touch, not only the first, so one gesture can
                    // post several delayed stopSelf calls.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            service.stopSelf();
                        }
                    }, 250);
                }
                break;

        }
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false;
    }
}

/*
 * Closes the floating slider on a click by hiding its panel first and then stopping the service a
 * quarter second later.
 */
package app.service.touch;

import android.os.Handler;
import android.view.View;

import com.draritro.knobbyfree.services.floatingSliderService;

public class FloatingSliderCloseListener implements View.OnClickListener {

    public final floatingSliderService service;

    public FloatingSliderCloseListener(floatingSliderService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        floatingSliderService.hidePanel(service);
        // stopSelf runs 250 ms after hidePanel rather than at once; the no-argument Handler posts
        // to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                service.stopSelf();
            }
        }, 250);

    }
}

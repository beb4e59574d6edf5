/*
 * Click listener with an empty onClick body, so a click on its view changes nothing.
 */
package app.service.touch;

import android.view.View;

import com.draritro.knobbyfree.services.floatingSliderService;

public class NoOpClickListener implements View.OnClickListener {

    public NoOpClickListener(floatingSliderService service) {
    }

    @Override
    public void onClick(View v) {
    }
}

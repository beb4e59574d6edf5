/*
 * When the panel's hide animation ends, sets the service's topCard to GONE so it leaves the
 * layout; the start and repeat callbacks do nothing.
 */
package app.service.touch;

import android.view.View;
import android.view.animation.Animation;

import com.draritro.knobbyfree.services.floatingSliderService;

public class HideAnimationListener implements Animation.AnimationListener {

    public final floatingSliderService service;

    public HideAnimationListener(floatingSliderService service) {
        this.service = service;
    }

    public void onAnimationEnd(Animation animation) {
        // The null check skips the change when the service holds no topCard.
        if (service.topCard != null)
            service.topCard.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationStart(Animation animation) {

    }
}

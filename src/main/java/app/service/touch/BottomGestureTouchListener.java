/*
 * Forwards each touch event on its view to the gesture detector that BottomGestureService holds.
 */
package app.service.touch;

import android.view.MotionEvent;
import android.view.View;

import com.draritro.knobbyfree.services.BottomGestureService;

public class BottomGestureTouchListener implements View.OnTouchListener {

    public final BottomGestureService service;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning the detector's result means events it does not handle stay unconsumed, so the
        // view's own touch handling still runs.
        return service.gestureDetector.onTouchEvent(event);
    }

    public BottomGestureTouchListener(final BottomGestureService service) {
        this.service = service;
    }
}

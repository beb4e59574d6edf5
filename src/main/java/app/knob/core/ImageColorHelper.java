/*
 * Wraps the colour in a ColorDrawable and sets it as the view's image, which replaces any picture
 * shown before.
 */
package app.knob.core;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

/**
 * Shows a plain colour in an image view, such as the gesture-colour preview.
 */
public class ImageColorHelper {

    public static void applyColor(ImageView imageView, int color) {
        imageView.setImageDrawable(new ColorDrawable(color));
    }
}

// Stand-in for AndroidX's ContextCompat: colour and drawable lookups.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    public static int getColor(Context context, int colorRes) {
        return context.getColor(colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return context.getDrawable(drawableRes);
    }
}

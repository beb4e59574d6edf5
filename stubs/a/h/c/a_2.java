// Stand-in for AndroidX's ContextCompat (obfuscated name a.h.c.a_2): colour and drawable lookups.
package a.h.c;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a_2 {
    // Colour of a colour resource.
    public static int a(Context context, int colorRes) {
        return context.getColor(colorRes);
    }

    // Drawable of a drawable resource.
    public static Drawable b(Context context, int drawableRes) {
        return context.getDrawable(drawableRes);
    }
}

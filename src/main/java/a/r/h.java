/*
 * Static helpers used by the app's screens: recolouring a bitmap, drawing any drawable into a
 * bitmap, opening a package's store page with a web fallback, and the premium check. The helpers
 * keep no state of their own. The premium check, i(), reads the application context held in
 * AppKnob, so that context must be set before the first call.
 */
package a.r;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.draritro.knobbyfree.AppKnob;

/**
 * The app's own helpers: icon tinting, drawable to bitmap, store pages and the premium check.
 */
public class h {

    /**
     * The paid package that UnlockDialogActivity sends the user to; premium is unlocked only while
     * it is installed.
     */
    public static final String PAID_PACKAGE = "com.example.knoby.knobvolumecontrol";

    // A copy of the icon with every opaque pixel in the given colour.
    public static Bitmap tint(Bitmap icon, int color) {
        Bitmap tinted = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // SRC_IN keeps each source pixel's alpha and replaces its colour, so a half-transparent
        // edge pixel comes out in the new colour at half opacity.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(tinted).drawBitmap(icon, 0, 0, paint);
        return tinted;
    }

    // Draws any drawable into a bitmap; one without an intrinsic size gets 1 x 1.
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // The drawable's own bitmap is returned rather than a copy, so anything drawn on the
            // result also shows in the drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables such as a plain colour report -1 as their intrinsic size; the max turns that
        // into 1, so createBitmap gets a positive size.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    // Opens the package's store page in the store app, or on the web when no app takes it.
    public static void openStorePage(String packageName, Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // If no app handles the web address either, this call's ActivityNotFoundException
            // reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    // Premium is unlocked only while the package manager reports the paid package installed.
    public static boolean i() {
        try {
            AppKnob.appContext.getPackageManager().getPackageInfo(PAID_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

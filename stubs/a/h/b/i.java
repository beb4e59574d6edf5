// Stand-in for AndroidX's NotificationCompat.Builder (obfuscated name a.h.b.i): collects the
// fields the app sets and builds a real android.app.Notification on the given channel.
package a.h.b;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

public class i {
    public final Context context;
    public final String channelId;
    // Small icon, vibration pattern and flags are set on this one.
    public Notification p = new Notification();
    public RemoteViews k_2;    // content view
    public RemoteViews l;      // big content view
    public RemoteViews m;      // heads-up content view
    public int g;              // priority
    public int j_2;            // lock-screen visibility
    public CharSequence f_3;   // content text
    public CharSequence title;

    public i(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    // Content title.
    public i b(CharSequence title) {
        this.title = title;
        return this;
    }

    // Sets or clears one Notification.FLAG_* bit.
    public i c(int flag, boolean on) {
        if (on) {
            p.flags |= flag;
        } else {
            p.flags &= ~flag;
        }
        return this;
    }

    public Notification a() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId)
                : new Notification.Builder(context);
        builder.setSmallIcon(p.icon);
        builder.setVibrate(p.vibrate);
        builder.setCustomContentView(k_2);
        builder.setCustomBigContentView(l);
        builder.setCustomHeadsUpContentView(m);
        builder.setPriority(g);
        builder.setVisibility(j_2);
        builder.setContentTitle(title);
        builder.setContentText(f_3);
        Notification notification = builder.build();
        notification.flags |= p.flags;
        return notification;
    }
}

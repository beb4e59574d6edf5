// Stand-in for AndroidX's NotificationCompat: its Builder is the framework's Notification.Builder
// on the given channel.
package androidx.core.app;

import android.app.Notification;
import android.content.Context;

public class NotificationCompat {

    public static class Builder extends Notification.Builder {
        public Builder(Context context, String channelId) {
            super(context, channelId);
        }
    }
}

// Stand-in for AppCompat's activity base (obfuscated name a.b.c.l): a plain Activity with
// w() for the action bar (n(true) shows the up arrow) and field g, whose a() does the default back.
package a.b.c;

import android.app.ActionBar;
import android.app.Activity;

public class l extends Activity {
    // Default back handling; a() finishes the activity.
    public final Back g = new Back();

    // The action bar helper.
    public Bar w() {
        return new Bar();
    }

    public class Bar {
        // Shows or hides the up arrow, when the window has an action bar.
        public void n(boolean showUp) {
            ActionBar bar = getActionBar();
            if (bar != null) {
                bar.setDisplayHomeAsUpEnabled(showUp);
            }
        }
    }

    public class Back {
        public void a() {
            finish();
        }
    }
}

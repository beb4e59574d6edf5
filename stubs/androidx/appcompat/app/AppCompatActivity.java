// Stand-in for AndroidX's AppCompatActivity: a plain Activity whose support action bar is the
// framework's.
package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity {
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}

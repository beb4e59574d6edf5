// Stand-in for AndroidX's PagerAdapter (obfuscated name a.u.a.a_2): what the ViewPager stand-in
// asks of its adapter.
package a.u.a;

import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 {
    // Number of pages.
    public abstract int c();

    // Builds the page at position, adds it to container and returns its key.
    public abstract Object f(ViewGroup container, int position);

    // Removes the page with this key from container.
    public abstract void a(ViewGroup container, int position, Object object);

    // Whether view is the page of this key.
    public abstract boolean g(View view, Object object);

    // Position of a page after a data change: -1 unchanged, -2 gone.
    public int d(Object object) {
        return -1;
    }
}

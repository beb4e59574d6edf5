// Stand-in for AndroidX's PagerAdapter: what the ViewPager stand-in asks of its adapter.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    public abstract int getCount();

    // Builds the page at position, adds it to container and returns its key.
    public abstract Object instantiateItem(ViewGroup container, int position);

    // Removes the page with this key from container.
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    // Whether view is the page of this key.
    public abstract boolean isViewFromObject(View view, Object object);

    // Position of a page after a data change.
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }
}

// Stand-in for AndroidX's ViewPager: a FrameLayout showing one page of its adapter at a time;
// a horizontal swipe goes to the next (swipe left) or previous (swipe right) page.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    /**
     * Only onPageSelected here; AndroidX's listener also has onPageScrolled and
     * onPageScrollStateChanged.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public PagerAdapter adapter;
    public int currentItem;
    public Object currentPage;     // key of the page shown, from adapter.instantiateItem
    public final List<OnPageChangeListener> listeners = new ArrayList<>();
    public final int touchSlop;
    public float downX;
    public float downY;
    public boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // Replaces the adapter and shows its first page.
    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null && currentPage != null) {
            this.adapter.destroyItem(this, currentItem, currentPage);
        }
        currentPage = null;
        currentItem = 0;
        this.adapter = adapter;
        if (adapter != null && adapter.getCount() > 0) {
            currentPage = adapter.instantiateItem(this, 0);
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    // Shows the page at item, clamped to the pages there are.
    public void setCurrentItem(int item) {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (count <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, count - 1));
        if (item == currentItem && currentPage != null) {
            return;
        }
        if (currentPage != null) {
            adapter.destroyItem(this, currentItem, currentPage);
        }
        currentItem = item;
        // Only the shown page exists at a time; AndroidX's ViewPager also keeps the neighbouring
        // pages built, one on each side by default.
        currentPage = adapter.instantiateItem(this, item);
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(item);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    // Takes over a horizontal drag from the children (e.g. a button under the finger).
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    // Follows a drag for both handlers above; a horizontal swipe turns the page when it ends (also
    // one with no move events in between). Returns whether the drag is such a swipe.
    public boolean track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                dragging |= isHorizontalSwipe(event);
                return dragging;
            case MotionEvent.ACTION_UP:
                boolean swipe = dragging || isHorizontalSwipe(event);
                if (swipe) {
                    turnPage(event.getX() - downX);
                }
                dragging = false;
                return swipe;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return false;
            default:
                return false;
        }
    }

    public boolean isHorizontalSwipe(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        float dy = Math.abs(event.getY() - downY);
        return dx > touchSlop && dx > dy;
    }

    // dx < 0: finger moved left, next page; dx > 0: previous page.
    public void turnPage(float dx) {
        if (Math.abs(dx) <= touchSlop) {
            return;
        }
        // The page changes at once with no scrolling, and any drag past the slop counts, where
        // AndroidX also weighs fling speed and distance.
        setCurrentItem(dx < 0 ? currentItem + 1 : currentItem - 1);
    }
}

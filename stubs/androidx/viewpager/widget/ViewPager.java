/*
 * Stand-in for androidx.viewpager's ViewPager (androidx is not served here): shows the adapter's
 * current page, with the item clamped to the pages there are, as the real widget does. No swiping.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private PagerAdapter adapter;
    private int currentItem = -1;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        currentItem = -1;
        setCurrentItem(0);
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item != currentItem) {
            // Only the current page exists here, and old pages are dropped without destroyItem;
            // the real widget also keeps one neighbour on each side.
            removeAllViews();
            currentItem = item;
            adapter.instantiateItem(this, item);
        }
    }
}

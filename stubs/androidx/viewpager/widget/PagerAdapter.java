/* Stand-in for androidx.viewpager's PagerAdapter (androidx is not served here). */
package androidx.viewpager.widget;

import android.view.ViewGroup;

public abstract class PagerAdapter {
    public abstract int getCount();

    /** Adds the page at position to container and returns it. */
    public abstract Object instantiateItem(ViewGroup container, int position);
}

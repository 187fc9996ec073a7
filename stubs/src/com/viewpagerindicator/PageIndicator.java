/** Stand-in for ViewPagerIndicator (not served here): an indicator bound to a ViewPager. */
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * A view that shows a ViewPager's pages and follows its current page.
 */
public interface PageIndicator {

    /** Binds the indicator to the pager, whose adapter must already be set. */
    void setViewPager(ViewPager view);
}

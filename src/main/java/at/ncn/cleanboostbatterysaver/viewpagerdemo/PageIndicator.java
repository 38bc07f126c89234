/*
 * Contract for an indicator that hears page changes, binds to a ViewPager with an optional start
 * position, and takes another page-change listener.
 */
package at.ncn.cleanboostbatterysaver.viewpagerdemo;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener{

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}

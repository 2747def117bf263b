/*
 * Reacts to pager page changes. Page 1 loads the bookstore index and page 2 loads the user page,
 * each only once, guarded by the shared static flags that the tab click listeners also set. Every
 * selection then updates the tab state.
 */
package com.bj.soft.hreader_lib.app;

import android.support.v4.view.ViewPager;

import com.alipay.sdk.app.statistic.ReaderUtils;

final class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    private QReaderHomeActivity activity;

    HomePageChangeListener(QReaderHomeActivity activity) {
        this.activity = activity;
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageSelected(int position) {
        // Logs each selection, including those caused by tab clicks that call setCurrentItem.
        ReaderUtils.logDebug("dalongTest", "onPageSelected position:" + position);
        if (position == 1) {
            if (!QReaderHomeActivity.isFindLoaded) {
                QReaderHomeActivity.isFindLoaded = true;
                QReaderHomeActivity.loadFindPage(activity, ReaderUtils.getServerUrl() + "ucenter/bookstore/index.html");
            }
        } else if (position == 2) {
            if (!QReaderHomeActivity.isMineLoaded) {
                QReaderHomeActivity.isMineLoaded = true;
                QReaderHomeActivity.loadMinePage(activity, ReaderUtils.getServerUrl() + "ucenter/bookstore/user.html");
            }
        }

        // Runs for every position, including 0, so the tabs follow swipes as well as tab clicks.
        QReaderHomeActivity.selectTab(activity, position);
    }
}

/*
 * PagerAdapter over a fixed list of page views in which each page object is the view itself.
 * instantiateItem adds the view at that position to the container, and destroyItem removes it
 * again.
 */
package com.bj.soft.hreader_lib.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页三个页面（书架、发现、我的）的适配器
 */
final class ViewPagerAdapter extends PagerAdapter {
    private List views;

    ViewPagerAdapter(List views) {
        this.views = views;
    }

    @Override
    public final int getCount() {
        return views.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the very view it adds.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = (View) views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

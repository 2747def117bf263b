package com.zhengsr.viewpagerlib.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhengsr.viewpagerlib.bean.PageBean;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;

/**
 * Stand-in for viewpagerlib's GlideViewPager (not served by a registry): one page a data item,
 * inflated from a layout and filled by the listener; the indicator follows the page and the open
 * view shows on the last page only.
 */
public class GlideViewPager extends ViewPager {

    public GlideViewPager(Context context) {
        super(context);
    }

    public GlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setPageListener(final PageBean bean, final int layoutId, final PageHelperListener<T> listener) {
        final int count = bean.datas == null ? 0 : bean.datas.size();
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @SuppressWarnings("unchecked")
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
                listener.getItemView(page, (T) bean.datas.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (bean.indicator != null) {
            bean.indicator.setCount(count);
        }
        showPage(bean, 0, count);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(bean, position, count);
            }
        });
    }

    private void showPage(PageBean bean, int position, int count) {
        if (bean.indicator != null) {
            bean.indicator.select(position);
        }
        if (bean.openView != null) {
            bean.openView.setVisibility(position == count - 1 ? VISIBLE : GONE);
        }
    }
}

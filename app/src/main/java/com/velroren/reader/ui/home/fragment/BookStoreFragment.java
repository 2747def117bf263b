/*
 * Shows the book store as two swipeable tabs, each backed by its own child fragment, plus a row
 * that opens the book search screen. All setup happens when the base class calls onAttachContext.
 * initTabs builds the pager adapter and links the tab strip to the pager, and then the click
 * handler is attached. Both steps read the bound views, so those fields must already be filled
 * when onAttachContext runs.
 */
package com.velroren.reader.ui.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.velroren.reader.R;
import com.velroren.reader.base.BaseFragment;
import com.velroren.reader.ui.home.activity.FindBooksActivity;

public class BookStoreFragment extends BaseFragment {


    @BindView(R.id.iv_find)
    ImageView mIvFind;
    @BindView(R.id.tab_state)
    SmartTabLayout mTabState;
    @BindView(R.id.tate_view_pager)
    ViewPager mTateViewPager;
    @BindView(R.id.ll_find_books)
    LinearLayout mLlFindBooks;
    @BindView(R.id.tv_find_content)
    TextView mTvFindContent;
    Unbinder unbinder;

    @Override
    public void onAttachContext(Context context) {
        initTabs();
        mLlFindBooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithAnim(FindBooksActivity.class);
            }
        });
    }

    //初始化tabs
    private void initTabs() {
        // Uses the child fragment manager, so the tab fragments are nested in this fragment rather
        // than in the activity. Girl is at position 0 and boy at position 1, and each tab's title
        // comes from a string resource.
        FragmentPagerItemAdapter pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(),
                FragmentPagerItems.with(getActivity())
                        .add(R.string.tv_tab_girl,GirlFragment.class)
                        .add(R.string.tv_tab_boy, BoyFragment.class)
                        .create());
        mTateViewPager.setAdapter(pagerAdapter);
        // The tab strip reads its titles and page count from the pager's adapter, so this call
        // must come after setAdapter.
        mTabState.setViewPager(mTateViewPager);
    }

    @Override
    public void initViewsAndEvents(View view, Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_store;
    }


}

/*
 * Activity that only gives BaseActivity the activity_find_book_list layout. Its data, view,
 * injection and init hooks are all empty, so the screen adds nothing beyond that layout and
 * whatever BaseActivity does.
 */
package com.velroren.reader.ui.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velroren.reader.R;
import com.velroren.reader.base.BaseActivity;
import com.velroren.reader.di.component.AppComponent;

public class FindBookLIstActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_find_book_list;
    }

    @Override
    public void initData(Bundle extras) {

    }

    @Override
    public void initViewsAndEvents(View rootView) {

    }

    @Override
    public void injectComponent(AppComponent appComponent) {

    }

    @Override
    public void initView(Context context) {

    }
}

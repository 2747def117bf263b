package com.velroren.reader.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velroren.reader.di.component.AppComponent;

/** The steps BaseActivity.onCreate runs, in this order, for each screen. */
public interface ActivityContextProvider {

    int getLayoutId();

    /**
     * Called after ButterKnife binding, with the App's component.
     */
    void injectComponent(AppComponent appComponent);

    /** The screen's extras, an empty Bundle when it has none. */
    void initData(Bundle bundle);

    void initViewsAndEvents(View rootView);

    /** Runs last, once the screen's views and loading dialog exist. */
    void initView(Context context);

    /**
     * Only forwards to initView. BaseActivity calls it as the very last onCreate step.
     */
    default void bindContext(Context context) {
        initView(context);
    }

    Context getContext();
}

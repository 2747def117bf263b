package com.zhengsr.viewpagerlib.callback;

import android.view.View;

/** Stand-in for viewpagerlib's page callback (not served by a registry): fills one page's view. */
public interface PageHelperListener<T> {
    void getItemView(View view, T data);
}

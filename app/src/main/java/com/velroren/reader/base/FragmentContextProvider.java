package com.velroren.reader.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/** The steps BaseFragment.onCreateView runs, in this order, for each page. */
public interface FragmentContextProvider {

    int getLayoutId();

    /**
     * No-op by default. The view is bound but not yet attached to the container.
     */
    default void initViewsAndEvents(View view, Bundle savedInstanceState) {
    }

    /** Runs once the page's views are bound, with the host activity. */
    void onAttachContext(Context context);

    /**
     * Only forwards to onAttachContext; BaseFragment calls it after initViewsAndEvents.
     */
    default void bindContext(Context context) {
        onAttachContext(context);
    }

    Context getContext();
}

/*
 * Closes the reading screen when the bound view is clicked, by calling finish on the activity it
 * was given.
 */
package com.bj.soft.hreader_lib.reader;

import android.view.View;

final class BackClickListener
        implements View.OnClickListener
{
    private HReaderBookActivity activity;

    BackClickListener(HReaderBookActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}

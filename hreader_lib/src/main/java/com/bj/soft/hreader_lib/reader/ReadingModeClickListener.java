package com.bj.soft.hreader_lib.reader;

import android.view.View;

/**
 * Always applies reading mode 0, whatever the current mode.
 */
final class ReadingModeClickListener
        implements View.OnClickListener
{

    private HReaderBookActivity activity;

    ReadingModeClickListener(HReaderBookActivity paramQRBookActivity)
    {
        this.activity = paramQRBookActivity;
    }

    public final void onClick(View paramView)
    {
        HReaderBookActivity.stepPreChapter(activity, 0);
    }
}

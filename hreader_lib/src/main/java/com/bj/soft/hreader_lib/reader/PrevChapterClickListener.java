package com.bj.soft.hreader_lib.reader;

import android.view.View;

/**
 * The menu's previous-chapter button: opens the chapter before the current one at its start
 * (chapter 1 opens again at its start).
 */
final class PrevChapterClickListener
        implements View.OnClickListener
{

    private HReaderBookActivity activity;

    PrevChapterClickListener(HReaderBookActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        // Every click passes the same fixed 0 as the second argument; the clicked view is not
        // used.
        HReaderBookActivity.stepPreChapter(activity, 0);
    }
}

/*
 * Moves the reader to the following chapter when the bound view is clicked, by calling the
 * activity's nextChapter.
 */
package com.bj.soft.hreader_lib.reader;

import android.view.View;

final class NextChapterClickListener
        implements View.OnClickListener
{
    private HReaderBookActivity activity;

    NextChapterClickListener(HReaderBookActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.nextChapter();
    }
}

/*
 * Handles a click on the chapter-list button. It hides the top menu and the other menus, then
 * opens the chapter list for the activity's current book id, chapter id and book info.
 */
package com.bj.soft.hreader_lib.reader;

import android.view.View;

final class ChapterListClickListener
        implements View.OnClickListener
{

    private HReaderBookActivity activity;

    ChapterListClickListener(HReaderBookActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.dismissTopMenu();
        activity.dismissMenus();
        HReaderChapListActivity.start(activity, activity.bookId, activity.chapterId, activity.bookInfo);
    }
}

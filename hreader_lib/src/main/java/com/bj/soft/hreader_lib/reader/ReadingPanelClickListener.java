/*
 * Handles a click on the reading-panel button. It hides the top menu and the other menus, then
 * asks the activity to show its settings menu.
 */
package com.bj.soft.hreader_lib.reader;

import android.view.View;

final class ReadingPanelClickListener
        implements View.OnClickListener
{
    private HReaderBookActivity activity;

    ReadingPanelClickListener(HReaderBookActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.dismissTopMenu();
        activity.dismissMenus();
        HReaderBookActivity.showSettingMenu(this.activity);
    }
}

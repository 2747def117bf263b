package com.bj.soft.hreader_lib.reader;

import android.view.View;

final class ReadingPanelClickListener
        implements View.OnClickListener
{
    private HReaderBookActivity activity;

    ReadingPanelClickListener(HReaderBookActivity paramQRBookActivity)
    {
        this.activity = paramQRBookActivity;
    }

    public final void onClick(View paramView)
    {
        // Both menus are closed before the reading panel is toggled.
        activity.dismissTopMenu();
        activity.dismissMenus();
        HReaderBookActivity.showSettingMenu(this.activity);
    }
}

/*
 * Opens the settings screen, then hides the activity's top menu and other menus. Unlike the
 * chapter-list and reading-panel buttons, the screen is launched before the menus are hidden.
 */
package com.bj.soft.hreader_lib.reader;

import android.view.View;

import com.bj.soft.hreader_lib.setting.HReaderSettingAct;

final class SettingsClickListener
        implements View.OnClickListener
{

    private HReaderBookActivity activity;

    SettingsClickListener(HReaderBookActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        HReaderSettingAct.launch(activity);
        activity.dismissTopMenu();
        activity.dismissMenus();
    }
}

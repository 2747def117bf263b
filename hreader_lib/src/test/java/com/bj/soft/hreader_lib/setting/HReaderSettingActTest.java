package com.bj.soft.hreader_lib.setting;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.HreaderTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.bj.soft.hreader_lib.HreaderTestSupport.shelve;
import static com.bj.soft.hreader_lib.HreaderTestSupport.view;
import static com.bj.soft.hreader_lib.HreaderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HReaderSettingActTest {

    @Test
    public void updateShelfRowMarksTheBooksWithNewChapters() throws Exception {
        HreaderTestSupport.startServer();
        shelve("1001", "北城旧事", 5, 2);
        shelve("1002", "星海行者", 3, 1);
        HReaderSettingAct settings = Robolectric.buildActivity(HReaderSettingAct.class).setup().get();

        view(settings, "ll_update_shelf_book").performClick();

        waitFor(() -> "图书已更新".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, ReaderUtils.queryBookById("1002").mHasUpdate);
        assertEquals(0, ReaderUtils.queryBookById("1001").mHasUpdate);
    }
}

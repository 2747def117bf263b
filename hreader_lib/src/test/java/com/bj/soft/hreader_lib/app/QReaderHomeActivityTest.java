package com.bj.soft.hreader_lib.app;

import android.view.View;

import com.bj.soft.hreader_lib.HreaderTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.bj.soft.hreader_lib.HreaderTestSupport.texts;
import static com.bj.soft.hreader_lib.HreaderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QReaderHomeActivityTest {

    @Test
    public void homeShowsTheShelfPageOfItsThreePages() throws Exception {
        HreaderTestSupport.startServer();
        final QReaderHomeActivity home = Robolectric.buildActivity(QReaderHomeActivity.class).setup().get();
        waitFor(() -> home.emptyShelfLayout.getVisibility() == View.VISIBLE);

        assertEquals(3, home.pager.getAdapter().getCount());
        assertEquals(0, home.pager.getCurrentItem());
        String texts = texts(home.getWindow().getDecorView());
        assertTrue(texts, texts.contains("欢看小说") && texts.contains("书架还没有书，去书城看看"));
        assertTrue(texts, texts.contains("| 书架 | 书城 | 我的"));
    }
}

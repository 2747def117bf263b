/*
 * Shrinks the reading font by two units on each click, down to a floor taken from ReaderUtils. It
 * then saves the new size, shows it in the size label and reopens the current chapter file at the
 * saved offset so the pages use the new size.
 */
package com.bj.soft.hreader_lib.reader;

import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.statistic.ReaderUtils;

final class FontSizeDecreaseListener
        implements View.OnClickListener
{

    private HReaderBookActivity activity;
    private TextView sizeText;

    FontSizeDecreaseListener(HReaderBookActivity activity, TextView sizeText)
    {
        this.activity = activity;
        this.sizeText = sizeText;
    }

    public final void onClick(View view)
    {
        int fontSize = ReaderUtils.getFontSize();
        // A stored size of 0 is replaced by the 20sp dimension, and that value is saved before the
        // step is applied.
        if (fontSize == 0)
        {
            fontSize = ReaderUtils.getDimen20Sp();
            ReaderUtils.setFontSize(fontSize);
        }
        // A step happens only while the size is above the floor. For example, with a floor of 28,
        // a size of 30 becomes 28 and the next click changes nothing.
        if (fontSize > ReaderUtils.getDimen14Sp())
        {
            fontSize -= 2;
            ReaderUtils.setFontSize(fontSize);
            this.sizeText.setText(""+fontSize);
            String filePath = PurchaseResultHandler.chapterFilePath(activity.bookId, ""+activity.chapterId);
            // The page cache is cleared before the chapter is reopened at lastOffset and the pages
            // are refreshed, so pages drawn at the old size are not shown again.
            activity.pageRenderer.clearCache();
            activity.pageRenderer.openBook(filePath, this.activity.lastOffset, true);
            activity.refreshPages();
        }
    }
}

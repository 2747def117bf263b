package com.bj.soft.hreader_lib.reader;

import android.view.View;
import android.widget.TextView;

final class FontSizeDecreaseListener
        implements View.OnClickListener
{

    private HReaderBookActivity activity;
    private TextView sizeText;

    FontSizeDecreaseListener(HReaderBookActivity paramQRBookActivity, TextView sizeText)
    {
        this.activity = paramQRBookActivity;
        this.sizeText = sizeText;
    }

    public final void onClick(View paramView)
    {
        int i = com.alipay.sdk.app.statistic.ReaderUtils.getFontSize();
        // A stored size of 0 is treated as unset and replaced by the default before comparing.
        if (i == 0)
        {
            i = com.alipay.sdk.app.statistic.ReaderUtils.getDimen20Sp();
            com.alipay.sdk.app.statistic.ReaderUtils.setFontSize(i);
        }
        if (i > com.alipay.sdk.app.statistic.ReaderUtils.getDimen14Sp())
        {
            // Steps by 2 and only while above the lower bound, so an odd gap can end one below it.
            i -= 2;
            com.alipay.sdk.app.statistic.ReaderUtils.setFontSize(i);
            this.sizeText.setText(""+i);
            String str = PurchaseResultHandler.chapterFilePath(activity.bookId, ""+activity.chapterId);
            // Cached pages are laid out with the old size, so they are cleared and the chapter is
            // reparsed from lastOffset.
            activity.pageRenderer.clearCache();
            activity.pageRenderer.openBook(str, this.activity.lastOffset, true);
            activity.refreshPages();
        }
    }
}

/*
 * Drives the bottom-menu chapter seek bar, whose progress runs from 0 to 10000. While the user
 * drags, it maps progress to a chapter and previews the percent and chapter name in a small
 * layout. On release, it hides that layout and asks the activity to open the chapter. All chapter
 * lookups go through chapterAt, which reads the activity's chapterList.
 */
package com.bj.soft.hreader_lib.reader;

import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bj.soft.hreader_lib.bean.QReaderChapInfo;

/**
 * 底部菜单的章节进度条（进度为万分比）：拖动时显示将要跳转的章节，松开后跳转
 */
final class ChapterSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private HReaderBookActivity activity;
    private RelativeLayout progressLayout;
    private TextView progressText;
    private TextView titleText;

    ChapterSeekBarListener(HReaderBookActivity activity, RelativeLayout progressLayout, TextView progressText,
                           TextView titleText) {
        this.activity = activity;
        this.progressLayout = progressLayout;
        this.progressText = progressText;
        this.titleText = titleText;
    }

    /** 进度对应的章节，列表为空时为null */
    private QReaderChapInfo chapterAt(int progress) {
        // Returns null when there is no chapter list or it is empty, which turns off both the
        // preview and the jump.
        if (activity.chapterList == null || activity.chapterList.getChapterinfos() == null
                || activity.chapterList.getChapterinfos().isEmpty()) {
            return null;
        }
        int size = activity.chapterList.getChapterinfos().size();
        // Maps progress to a list index. With 200 chapters, 5000 gives 5000*200/10000-1 = 99; 0
        // gives -1, which is clamped to 0; 10000 gives 199, the last chapter.
        int index = Math.min(size - 1, Math.max(0, progress * size / 10000 - 1));
        return activity.chapterList.getChapterByListId(index);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        QReaderChapInfo chapter = chapterAt(progress);
        // Only user drags update the preview, so setProgress calls from code leave the texts
        // unchanged.
        if (fromUser && chapter != null) {
            // Integer division drops the fraction, so 4999 shows as 49%.
            progressText.setText(progress / 100 + "%");
            titleText.setText(chapter.getChapName());
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        progressLayout.setVisibility(RelativeLayout.VISIBLE);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        progressLayout.setVisibility(RelativeLayout.GONE);
        QReaderChapInfo chapter = chapterAt(seekBar.getProgress());
        // Releasing on the chapter already open does nothing. Otherwise stepChapter is called with
        // pages 0, isPre false and isOpen true, the argument order PurchaseResultHandler also
        // uses.
        if (chapter != null && chapter.getChapId() != activity.chapterId) {
            activity.stepChapter(chapter.getChapId(), 0, false, true);
        }
    }
}

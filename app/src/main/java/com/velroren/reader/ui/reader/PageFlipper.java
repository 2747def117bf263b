package com.velroren.reader.ui.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import com.velroren.reader.bean.BookChapterBean;
import com.velroren.reader.utils.DensityUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;
import okio.Okio;

/**
 * Splits a chapter's text into the pages that fit the screen at the reader's font size, and draws
 * the current page: its lines, the chapter's name, "page/pages" and "chapter/chapters". Offsets are
 * character positions in the chapter's text.
 */
public class PageFlipper {

    private final Context context;
    private final int width;
    private final int height;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int margin;
    private int lineHeight;
    private String text = "";
    /**
     * pageStarts and pages are parallel: entry i is page i's start offset and lines. After
     * paginate both hold at least one entry.
     */
    private final List<Integer> pageStarts = new ArrayList<>();
    private final List<List<String>> pages = new ArrayList<>();
    private int page;
    private boolean firstPage;
    private boolean lastPage;
    private String chapterName = "";
    private int chapterId;
    private List<BookChapterBean> chapterList;

    public PageFlipper(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    /** Takes up the reader's font size and colours. */
    public void reset() {
        // A stored size of 0 means none was chosen, so the default size is used.
        int fontSize = ReaderPrefs.getFontSize() == 0 ? DensityUtils.getDefaultFontSize() : ReaderPrefs.getFontSize();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize,
                context.getResources().getDisplayMetrics()));
        // Read mode 1 gives grey text; any other value gives dark text.
        textPaint.setColor(ReaderPrefs.getReadMode() == 1 ? Color.rgb(0x80, 0x80, 0x80) : Color.rgb(0x33, 0x33, 0x33));
        infoPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        infoPaint.setColor(Color.GRAY);
        margin = DensityUtils.dp2px(context, 16);
        // Line height is 1.5 times the text size. With 16 sp at density 3, 48 px text gives 72 px
        // lines.
        lineHeight = Math.round(textPaint.getTextSize() * 1.5f);
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName == null ? "" : chapterName;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterList(List<BookChapterBean> chapterList) {
        this.chapterList = chapterList;
    }

    /** Reads the chapter's text and shows the page holding the offset; false when it can't be read, and the page shown stays. */
    public boolean openChapter(String path, int offset, boolean calcPages) {
        try (BufferedSource source = Okio.buffer(Okio.source(new File(path)))) {
            text = source.readUtf8();
        } catch (IOException e) {
            // On a failed read the old text stays. It is paginated only when there are no pages
            // yet, so the page getters still have an entry.
            if (pages.isEmpty()) {
                paginate();
            }
            return false;
        }
        paginate();
        // The page chosen is the last one whose start is at or below offset. With starts 0, 500,
        // 1000 and offset 700 it is page 1. An offset past the end gives the last page.
        page = 0;
        while (page + 1 < pageStarts.size() && pageStarts.get(page + 1) <= offset) {
            page++;
        }
        firstPage = false;
        lastPage = page == pages.size() - 1;
        return true;
    }

    private void paginate() {
        pageStarts.clear();
        pages.clear();
        // lineHeight is 0 until reset has run; the division below needs it set.
        if (lineHeight == 0) {
            reset();
        }
        int lineWidth = width - 2 * margin;
        // Two margins go above the text and two below. With height 1920, margin 48 and line height
        // 72 that gives (1920 - 192) / 72 = 24 lines. It is never fewer than 1.
        int linesPerPage = Math.max(1, (height - 4 * margin) / lineHeight);
        List<String> lines = new ArrayList<>();
        List<Integer> lineStarts = new ArrayList<>();
        int position = 0;
        // The limit -1 keeps trailing empty strings, so every blank line stays a line. The +1
        // below counts the removed "\n" in the offsets.
        for (String paragraph : text.split("\n", -1)) {
            int start = 0;
            do {
                // An empty paragraph gives one empty line. The minimum of 1 keeps the loop moving
                // when a single character is wider than the line.
                int count = paragraph.isEmpty() ? 0
                        : Math.max(1, textPaint.breakText(paragraph, start, paragraph.length(), true, lineWidth, null));
                lines.add(paragraph.substring(start, start + count));
                lineStarts.add(position + start);
                start += count;
            } while (start < paragraph.length());
            position += paragraph.length() + 1;
        }
        for (int i = 0; i < lines.size(); i += linesPerPage) {
            pageStarts.add(lineStarts.get(i));
            pages.add(new ArrayList<>(lines.subList(i, Math.min(lines.size(), i + linesPerPage))));
        }
        if (pages.isEmpty()) {
            pageStarts.add(0);
            pages.add(new ArrayList<String>());
        }
    }

    /** Draws the page shown; isLastPage then tells whether it ends the chapter. */
    public void drawPage(Canvas canvas, boolean isCurrent) {
        // lastPage is worked out again on every draw.
        lastPage = page == pages.size() - 1;
        canvas.drawColor(ReaderBitmaps.getBackgroundColor());
        canvas.drawText(chapterName, margin, margin + infoPaint.getTextSize(), infoPaint);
        // The first baseline sits at 2 * margin + lineHeight, and each later line is lineHeight
        // lower.
        float y = 2 * margin;
        for (String line : pages.get(page)) {
            y += lineHeight;
            canvas.drawText(line, margin, y, textPaint);
        }
        float bottom = height - margin;
        canvas.drawText((page + 1) + "/" + pages.size() + "页", margin, bottom, infoPaint);
        if (chapterList != null && !chapterList.isEmpty()) {
            String chapters = chapterId + "/" + chapterList.size() + "章节";
            canvas.drawText(chapters, width - margin - infoPaint.measureText(chapters), bottom, infoPaint);
        }
    }

    /** Turns back a page; at the first page it stays and isFirstPage becomes true. */
    public void prevPage() throws IOException {
        firstPage = page == 0;
        if (!firstPage) {
            page--;
        }
        lastPage = page == pages.size() - 1;
    }

    /** Turns forward a page; at the last page it stays and isLastPage becomes true. */
    public void nextPage() throws IOException {
        lastPage = page == pages.size() - 1;
        if (!lastPage) {
            page++;
        }
        // Any forward step clears firstPage, whether or not the page moved.
        firstPage = false;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    /** Where the page shown begins. */
    public int getCurrentOffset() {
        return pageStarts.get(page);
    }

    /** Where the chapter's last page begins. */
    public int getLastPageOffset() {
        return pageStarts.get(pageStarts.size() - 1);
    }
}

/*
 * Shows a book's chapter list, loaded from its saved chapterInfo.json, scrolled to the current
 * chapter with that chapter highlighted. It returns the tapped chapter to HReaderBookActivity
 * through setResult. start launches it for a result with a slide-in transition, and onCreate
 * builds the list and attaches the click listeners. selectChapter and updateSortLabel are static
 * and take the activity, and sortDesc, chapListInfo and adapter are package-visible state that
 * updateSortLabel and selectChapter read.
 */
package com.bj.soft.hreader_lib.reader;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.app.QReaderBaseActivity;
import com.bj.soft.hreader_lib.bean.QReaderBookInfo;
import com.bj.soft.hreader_lib.bean.QReaderChapInfo;
import com.bj.soft.hreader_lib.bean.QReaderChapListInfo;
import com.bj.soft.hreader_lib.utils.ActivityAnim;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节目录：可正序/倒序排列，选择章节后带着章节信息返回阅读器（结果码101）
 */
public class HReaderChapListActivity extends QReaderBaseActivity {
    boolean sortDesc = false;
    QReaderChapListInfo chapListInfo;
    ChapListAdapter adapter;
    private TextView sortText;

    public static void start(HReaderBookActivity activity, String bookId, int chapterId, QReaderBookInfo bookInfo) {
        Intent intent = new Intent(activity, HReaderChapListActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterid", chapterId);
        intent.putExtra("bookinfo", bookInfo);
        // REQUEST_CODE lets HReaderBookActivity recognize this result. The transition call must
        // follow the launch to apply to it.
        activity.startActivityForResult(intent, HReaderBookActivity.REQUEST_CODE);
        ActivityAnim.applyTransition(activity, ReaderUtils.getResourceId(activity.getApplicationContext(), "anim", "hreader_push_left_in"),
                ReaderUtils.getResourceId(activity.getApplicationContext(), "anim", "hreader_push_left_out"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ReaderUtils.getResourceId(getApplicationContext(), "layout", "hreader_chaplist_act"));
        Intent intent = getIntent();
        // A missing book info only leaves the title blank.
        QReaderBookInfo bookInfo = (QReaderBookInfo) intent.getSerializableExtra("bookinfo");
        TextView titleText = (TextView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_tv_title"));
        titleText.setText(bookInfo != null ? bookInfo.mBookName : "");
        sortText = (TextView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_tv_sort"));
        ListView listView = (ListView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_chaplist"));
        // Reads only from disk. When loadChapterList returns null, an empty list is used and no
        // rows show.
        chapListInfo = PurchaseResultHandler.loadChapterList(intent.getStringExtra("bookId"));
        // Defaults to chapter 1 when no id was passed.
        int chapterId = intent.getIntExtra("chapterid", 1);
        List chapters = chapListInfo != null ? chapListInfo.getChapterinfos() : new ArrayList();
        adapter = new ChapListAdapter(this, chapterId);
        adapter.setChapters(chapters);
        listView.setAdapter(adapter);
        // Assumes chapter id n sits at position n-1 in ascending order. Chapter 1, or a missing
        // id, scrolls to position 0.
        listView.setSelection(Math.max(0, chapterId - 1));
        listView.setOnItemClickListener(new ChapItemClickListener(this));
        findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_ll_back"))
                .setOnClickListener(new ChapListCloseListener(this));
        sortText.setOnClickListener(new ChapSortClickListener(this));
        // Sets the label for the initial ascending order, so it reads 倒序, the order a tap switches
        // to.
        updateSortLabel(this);
    }

    /** 选择章节，返回阅读器从该章节开头阅读 */
    static void selectChapter(HReaderChapListActivity activity, int position) {
        // Reads from the adapter's current list, so the position maps to the right chapter in
        // either sort order.
        QReaderChapInfo chapter = (QReaderChapInfo) activity.adapter.getItem(position);
        Intent data = new Intent();
        // Sends the chapter id and name together with offset 0 and isPre false.
        data.putExtra("startchapid", chapter.getChapId());
        data.putExtra("isPre", false);
        data.putExtra("chapname", chapter.getChapName());
        data.putExtra("lastoffset", 0);
        // finish follows setResult, so the reader receives RESULT_CODE with this data.
        activity.setResult(HReaderBookActivity.RESULT_CODE, data);
        activity.finish();
    }

    /** 排序按钮显示点击后的排列方式 */
    static void updateSortLabel(HReaderChapListActivity activity) {
        // The label names the order a tap switches to: descending shows 正序 and ascending shows 倒序.
        activity.sortText.setText(activity.sortDesc ? "正序" : "倒序");
    }
}

/*
 * Backs the chapter list view. Each row is a one-line TextView showing a chapter name, colored
 * orange when its id equals the chapter id given at construction.
 */
package com.bj.soft.hreader_lib.reader;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bj.soft.hreader_lib.bean.QReaderChapInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节目录列表：正在阅读的章节高亮显示
 */
final class ChapListAdapter extends BaseAdapter {
    private Context context;
    private int currentChapId;
    /**
     * Starts empty so getCount works before setChapters is called. The list passed to setChapters
     * is stored as is.
     */
    private List chapters = new ArrayList();

    ChapListAdapter(Context context, int currentChapId) {
        this.context = context;
        this.currentChapId = currentChapId;
    }

    /**
     * The list must hold QReaderChapInfo items, because getView casts each one.
     */
    final void setChapters(List chapters) {
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return chapters.size();
    }

    @Override
    public final Object getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because simple_list_item_1 is a single TextView, and recycled rows come
        // from that same layout.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        QReaderChapInfo chapter = (QReaderChapInfo) chapters.get(position);
        view.setText(chapter.getChapName());
        // The color is set on every bind, so a recycled row that was highlighted goes back to
        // gray.
        view.setTextColor(chapter.getChapId() == currentChapId ? Color.parseColor("#FC6840") : Color.parseColor("#333333"));
        return view;
    }
}

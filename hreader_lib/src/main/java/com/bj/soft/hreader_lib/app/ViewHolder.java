/*
 * Caches the fifteen views of one three-book shelf row, both as named fields and as five lists
 * indexed by slot.
 */
package com.bj.soft.hreader_lib.app;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class ViewHolder
{
    public ImageView coverView1;
    public ImageView coverView2;
    public ImageView coverView3;
    public ImageView updateView1;
    public ImageView updateView2;
    public ImageView updateView3;
    public LinearLayout itemLayout1;
    public LinearLayout itemLayout2;
    public LinearLayout itemLayout3;
    public ImageView addView1;
    public ImageView addView2;
    public ImageView addView3;
    public TextView nameView1;
    public TextView nameView2;
    public TextView nameView3;
    
    /**
     * Created empty here; BookShelfAdapter adds slots 0, 1 and 2 in that order, so get(i) in each
     * list belongs to the same book slot.
     */
    public ArrayList coverViews;
    public ArrayList updateViews;
    public ArrayList itemLayouts;
    public ArrayList addViews;
    public ArrayList nameViews;
    
    public ViewHolder() {
        this.coverViews = new ArrayList();
        this.updateViews = new ArrayList();
        this.itemLayouts = new ArrayList();
        this.addViews = new ArrayList();
        this.nameViews = new ArrayList();
    }
}

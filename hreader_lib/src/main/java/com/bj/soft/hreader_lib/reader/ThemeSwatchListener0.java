/*
 * Applies background theme 0 when its swatch is tapped. changeBackground switches the theme, and
 * updateBgBorders receives all five swatch views with index 0 so it can mark the chosen one.
 */
package com.bj.soft.hreader_lib.reader;

import android.view.View;

import com.bj.soft.hreader_lib.widget.HReaderCircleImageView;

final class ThemeSwatchListener0
        implements View.OnClickListener
{
    private HReaderBookActivity activity;
    private HReaderCircleImageView swatchView0;
    private HReaderCircleImageView swatchView1;
    private HReaderCircleImageView swatchView2;
    private HReaderCircleImageView swatchView3;
    private HReaderCircleImageView swatchView4;

    /**
     * The five views are kept in swatch order, so the index passed to updateBgBorders identifies
     * the active one.
     */
    ThemeSwatchListener0(HReaderBookActivity activity, HReaderCircleImageView swatchView0, HReaderCircleImageView swatchView1, HReaderCircleImageView swatchView2, HReaderCircleImageView swatchView3, HReaderCircleImageView swatchView4)
    {
        this.activity = activity;
        this.swatchView0 = swatchView0;
        this.swatchView1 = swatchView1;
        this.swatchView2 = swatchView2;
        this.swatchView3 = swatchView3;
        this.swatchView4 = swatchView4;
    }

    public final void onClick(View view)
    {
        // Both calls must receive the same index. Here the background changes first, while the
        // listeners for themes 1 to 4 update the borders first.
        HReaderBookActivity.changeBackground(this.activity, 0);
        this.activity.updateBgBorders(this.swatchView0, this.swatchView1, this.swatchView2, this.swatchView3, this.swatchView4, 0);
    }
}

/*
 * Applies background theme 2 when its swatch is tapped. updateBgBorders receives all five swatch
 * views with index 2 to mark the chosen swatch, and then changeBackground switches the theme.
 */
package com.bj.soft.hreader_lib.reader;

import android.view.View;

import com.bj.soft.hreader_lib.widget.HReaderCircleImageView;

final class ThemeSwatchListener2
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
    ThemeSwatchListener2(HReaderBookActivity activity, HReaderCircleImageView swatchView0, HReaderCircleImageView swatchView1, HReaderCircleImageView swatchView2, HReaderCircleImageView swatchView3, HReaderCircleImageView swatchView4)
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
        // The index passed here must match the one given to changeBackground so the border marks
        // the active theme.
        this.activity.updateBgBorders(this.swatchView0, this.swatchView1, this.swatchView2, this.swatchView3, this.swatchView4, 2);
        // The theme changes only after the borders have been updated, which matches the order used
        // by themes 1, 3 and 4.
        HReaderBookActivity.changeBackground(this.activity, 2);
    }
}

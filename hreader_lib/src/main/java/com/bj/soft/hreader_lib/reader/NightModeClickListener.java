/*
 * Starts the activity's slide-out animation on the given image view when clicked. This listener
 * does not change any reading setting by itself.
 */
package com.bj.soft.hreader_lib.reader;

import android.view.View;
import android.widget.ImageView;

final class NightModeClickListener
        implements View.OnClickListener
{
    private HReaderBookActivity activity;
    private ImageView imageView;

    NightModeClickListener(HReaderBookActivity activity, ImageView imageView)
    {
        this.activity = activity;
        this.imageView = imageView;
    }

    public final void onClick(View view)
    {
        HReaderBookActivity.startSlideOutAnimation(activity, imageView);
    }
}

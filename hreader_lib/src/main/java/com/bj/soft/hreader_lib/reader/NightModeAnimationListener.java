/*
 * Switches between day and night reading when an animation on the toggle icon ends. It flips the
 * stored night-mode flag, swaps the icon and sets the background and text color indexes, then
 * redraws the pages. Only onAnimationEnd does any work, because the start and repeat callbacks are
 * empty.
 */
package com.bj.soft.hreader_lib.reader;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.alipay.sdk.app.statistic.ReaderUtils;

final class NightModeAnimationListener
        implements Animation.AnimationListener
{

    private HReaderBookActivity activity;
    private ImageView imageView;

    NightModeAnimationListener(HReaderBookActivity activity, ImageView imageView)
    {
        this.activity = activity;
        this.imageView = imageView;
    }

    public final void onAnimationEnd(Animation animation)
    {
        // isNightMode holds the state from before the flip. When it is true the switch goes to
        // day, which sets the night-mode button icon and index 0. Otherwise the switch goes to
        // night, which sets the day-mode icon and index 1.
        boolean isNightMode = ReaderUtils.isNightMode();
        ReaderUtils.setNightMode(!isNightMode);

        int resId;
        if (isNightMode)
        {
            resId = ReaderUtils.getResourceId(this.activity.getApplicationContext(), "drawable", "hreader_btn_nightmode");
            this.imageView.setImageResource(resId);
            ReaderUtils.setBgIndex(0);
            ReaderUtils.setTextColorIndex(0);
        }
        else
        {
            resId =  ReaderUtils.getResourceId(this.activity.getApplicationContext(), "drawable", "hreader_daymode");
            this.imageView.setImageResource(resId);
            ReaderUtils.setBgIndex(1);
            ReaderUtils.setTextColorIndex(1);
        }
        // The render cache is cleared before refreshPages so the pages are drawn again in the new
        // colors. The animation is then removed from the view and cancelled.
        this.activity.pageRenderer.clearCache();
        this.activity.refreshPages();
        this.imageView.clearAnimation();
        animation.cancel();
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}

/*
 * Lets the banner library load each image through the app's ImageLoader, passing the path as a
 * string.
 */
package com.velroren.reader.utils;

import android.content.Context;
import android.widget.ImageView;

/** Shows a banner's images. */
public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageLoader.load(context, String.valueOf(path), imageView);
    }
}

package com.velroren.reader.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Shows the image at an address in a view. */
public class ImageLoader {

    public static void load(Context context, String url, ImageView imageView) {
        // Glide ties the request to the context's lifecycle and loads off the main thread.
        Glide.with(context).load(url).into(imageView);
    }
}

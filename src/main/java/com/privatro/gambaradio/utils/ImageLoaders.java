/*
 * Wraps the shared Universal Image Loader singleton. The constructor makes sure it is initialised,
 * and DisplayImage passes each URL and view to it with one fixed set of options.
 */
package com.privatro.gambaradio.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.privatro.gambaradio.R;

/**
 * Loads images off the main thread into their views, cached, with the loading drawable meanwhile
 * and on failure.
 */
public class ImageLoaders {

    private final ImageLoader loader = ImageLoader.getInstance();
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.loading)
            .showImageForEmptyUri(R.drawable.loading)
            .showImageOnFail(R.drawable.loading)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public ImageLoaders(Context context) {
        // The singleton is process-wide, so only the first instance initialises it and later
        // instances reuse that configuration. The application context is passed so the
        // configuration does not keep the given Activity alive.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public void DisplayImage(String url, ImageView imageView) {
        loader.displayImage(url, imageView, options);
    }
}

/*
 * Shows remote images in ImageViews by checking a shared in-memory bitmap cache first, then a
 * locally stored file, and downloading only when neither has the image. The background work goes
 * through ImageLoadTask, which receives the context in initialize and the shared memory cache in
 * each obtain call. preloadImage fetches an image without any view, so a later display call finds
 * the file stored locally.
 */
package com.prisario.appwall.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.prisario.adv.AdvResources;
import com.prisario.appwall.util.AppWallUtils;
import com.prisario.appwall.util.UrlUtils;

public class ImageLoader {

    /**
     * Static, so every call in the process reads from and hands out the same cache.
     */
    private static BitmapCache memoryCache = new BitmapCache();

    public static void initialize(Context context) {
        ImageLoadTask.init(context);
    }

    public static void displayImage(ImageView imageView, String url) {
        displayImageWithPlaceholder(imageView, url, imageView.getResources().getDrawable(AdvResources.defaultImage));
    }

    public static void displayImageWithPlaceholder(ImageView imageView, String url, Drawable placeholder) {
        ImageLoadTask task;
        // The tag records the URL requested most recently for this view, including when a null URL
        // leaves only the placeholder shown.
        imageView.setTag(url);
        if (url == null) {
            imageView.setImageDrawable(placeholder);
        } else {
            Bitmap bitmap = memoryCache.get(url);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                task = ImageLoadTask.obtain(memoryCache, imageView, url, placeholder);
                // obtain may return a task that has already started; only a PENDING task is
                // started here, because an AsyncTask can be executed only once.
                if (task.getStatus() == AsyncTask.Status.PENDING) {
                    // a locally stored copy is loaded in the background, otherwise it is downloaded first
                    if (UrlUtils.exists(AppWallUtils.getCachePath(url))) {
                        task.execute();
                    } else {
                        task.download();
                    }
                }
            }
        }
    }

    public static void preloadImage(String url) {
        // Nothing is done when the file already exists locally, so preloading an image that is
        // already stored costs only a file check.
        if (!UrlUtils.exists(AppWallUtils.getCachePath(url))) {
            ImageLoadTask task = ImageLoadTask.obtain(memoryCache, null, url, null);
            if (task.getStatus() == AsyncTask.Status.PENDING) {
                task.download();
            }
        }
    }
}

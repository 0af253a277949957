/*
 * Keeps one shared wrapper around an ImageFetcher, and every public method except getInstance
 * passes its call through to that fetcher. init must run first with a non-null Context; until then
 * the fetcher is null and each delegating call would throw a NullPointerException.
 */
package com.belvotro.jaina.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.belvotro.jaina.R;

public class ImageLoader {

    private static final String IMAGE_CACHE_DIR = "thumbs";

    /**
     * Set only by init; each init call with a non-null context replaces the previous fetcher.
     */
    private ImageFetcher mImageFetcher = null;

    private ImageLoader() {

    }

    /**
     * The holder class is not loaded until getInstance first reads it, so the JVM's
     * class-initialisation locking creates exactly one instance lazily, without explicit
     * synchronisation.
     */
    private static class InstanceHolder {
        public static ImageLoader instance = new ImageLoader();
    }

    public static ImageLoader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The fetcher shows R.drawable.img while it loads. A cache of 10% of memory under the "thumbs"
     * directory is attached only when the context is a FragmentActivity, because addImageCache
     * needs its support FragmentManager. For any other context the fetcher runs without that
     * cache.
     */
    public void init(Context context) {
        if (context != null) {
            ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, IMAGE_CACHE_DIR);
            cacheParams.setMemCacheSizePercent(0.1f);
            mImageFetcher = new ImageFetcher(context);
            mImageFetcher.setLoadingImage(R.drawable.img);
            if (context instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity)context;
                mImageFetcher.addImageCache(activity.getSupportFragmentManager(), cacheParams);
            }
        }
    }

    public void setImageSize(int imageSize) {
        mImageFetcher.setImageSize(imageSize);
    }

    public void setImageSize(int width, int height) {
        mImageFetcher.setImageSize(width, height);
    }

    public ImageCache getImageCache() {
        return mImageFetcher.getImageCache();
    }

    public void loadImage(Object data, ImageView imageView) {
        mImageFetcher.loadImage(data, imageView);
    }

    public Bitmap getBitmap(final Object data) {
        return mImageFetcher.processBitmap(data);
    }

    public void setPauseWork(boolean pauseWork) {
        mImageFetcher.setPauseWork(pauseWork);
    }

    public void setExitTasksEarly(boolean exitTasksEarly) {
        mImageFetcher.setExitTasksEarly(exitTasksEarly);
    }

    public void flushCache() {
        mImageFetcher.flushCache();
    }

    public void clearCache() {
        mImageFetcher.clearCache();
    }
}

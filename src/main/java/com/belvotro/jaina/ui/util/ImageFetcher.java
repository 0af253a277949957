package com.belvotro.jaina.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Loads pictures from their URLs into ImageViews at a set size. universal-image-loader does the
 * loading: its shared loader, or one of this fetcher's own once an ImageCache is added.
 */
public class ImageFetcher {

	private final Context mContext;

	private com.nostra13.universalimageloader.core.ImageLoader mLoader =
			com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	private ImageCache mImageCache;

	private ImageSize mImageSize;

	private int mLoadingImage;

	private boolean mExitTasksEarly = false;

	public ImageFetcher(Context context) {
		mContext = context;
	}

	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
		mImageCache = new ImageCache(cacheParams);
		mLoader = new com.nostra13.universalimageloader.core.ImageLoader() {
		};
		mLoader.init(new ImageLoaderConfiguration.Builder(mContext)
				.memoryCache(mImageCache.getMemoryCache())
				.diskCache(mImageCache.getDiskCache())
				.build());
	}

	public ImageCache getImageCache() {
		return mImageCache;
	}

	public void setImageSize(int size) {
		setImageSize(size, size);
	}

	public void setImageSize(int width, int height) {
		mImageSize = width > 0 && height > 0 ? new ImageSize(width, height) : null;
	}

	private DisplayImageOptions options() {
		return new DisplayImageOptions.Builder().showImageOnLoading(mLoadingImage)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void loadImage(Object data, ImageView imageView) {
		if (data == null || mExitTasksEarly) {
			return;
		}
		mLoader.displayImage(String.valueOf(data), new ImageViewAware(imageView), options(),
				mImageSize, null, null);
	}

	/**
	 * Loads the picture on the calling thread, which must not be the main one.
	 */
	public Bitmap processBitmap(Object data) {
		return mLoader.loadImageSync(String.valueOf(data), mImageSize, options());
	}

	public void setPauseWork(boolean pauseWork) {
		if (pauseWork) {
			mLoader.pause();
		} else {
			mLoader.resume();
		}
	}

	/**
	 * While set, new loads are skipped, as when the screen is going away.
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
		setPauseWork(false);
	}

	/**
	 * Nothing waits to be written: universal-image-loader puts each picture on disk as it arrives.
	 */
	public void flushCache() {
	}

	public void clearCache() {
		if (mImageCache != null) {
			mImageCache.clearCache();
		}
	}
}

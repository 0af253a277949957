package com.belvotro.jaina.ui.util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * The memory and disk caches of an ImageFetcher, both universal-image-loader's.
 */
public class ImageCache {

	private final MemoryCache mMemoryCache;

	private final DiskCache mDiskCache;

	public ImageCache(ImageCacheParams params) {
		mMemoryCache = new LruMemoryCache(params.memCacheSize);
		mDiskCache = new UnlimitedDiskCache(params.diskCacheDir);
	}

	public MemoryCache getMemoryCache() {
		return mMemoryCache;
	}

	public DiskCache getDiskCache() {
		return mDiskCache;
	}

	public void clearCache() {
		mMemoryCache.clear();
		mDiskCache.clear();
	}

	/**
	 * Where the disk cache lives (a folder of the app's cache) and how big the memory cache is.
	 */
	public static class ImageCacheParams {
		private int memCacheSize = 4 * 1024 * 1024;
		private final java.io.File diskCacheDir;

		public ImageCacheParams(Context context, String diskCacheDirectoryName) {
			diskCacheDir = StorageUtils.getIndividualCacheDirectory(context, diskCacheDirectoryName);
		}

		/**
		 * Sizes the memory cache as a share (0.01 to 0.8) of the memory the app may use.
		 */
		public void setMemCacheSizePercent(float percent) {
			if (percent < 0.01f || percent > 0.8f) {
				throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8");
			}
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory());
		}
	}
}

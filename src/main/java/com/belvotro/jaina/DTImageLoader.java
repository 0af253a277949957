/*
 * Wraps the Universal Image Loader singleton behind one app-wide instance: initialize configures
 * the loader from heap size, free external storage and two saved preference values, and every
 * load, display, cancel and cache method then forwards to that loader. initialize must run before
 * any other instance method, since until then the loader field is null. Display calls use a shared
 * default option set or one of two variants cloned from it, and removeInMemoryCache rebuilds the
 * loader's size-suffixed memory key by hand.
 */
package com.belvotro.jaina;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.belvotro.jaina.uitl.APICompat;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class DTImageLoader {

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private static DTImageLoader instance;

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	/**
	 * Lazily creates the single instance; synchronized so two threads calling at once cannot each
	 * build one.
	 */
	public synchronized static DTImageLoader getInstance() {
		if (instance == null)
			instance = new DTImageLoader();
		return instance;
	}

	public void initialize(Context context) {


		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				context);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		builder.threadPoolSize(6)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.imageDownloader(
						new BaseImageDownloader(context, 5 * 1000, 10 * 1000)) /* 5s connect, 10s read */
				.imageDecoder(new BaseImageDecoder(false))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.denyCacheImageMultipleSizesInMemory();

		// The memory cache gets a tenth of the maximum heap: a 256 MB heap gives an LRU cache of
		// about 25.6 MB, cast to int bytes.
		final long jvmMemorySize = Runtime.getRuntime().maxMemory();
		if (jvmMemorySize > 0) {
			builder.memoryCache(new LruMemoryCache((int) (jvmMemorySize / 10)))
					.memoryCacheSize((int) (jvmMemorySize / 10))
					.memoryCacheSizePercentage(10);
			// Caps the decoded size kept in memory only when both preference keys have been saved;
			// otherwise the library default applies.
			if (sp.contains("DEVICE_WIDTH") && sp.contains("MAX_PIC_HEIGHT")) {
				builder.memoryCacheExtraOptions(
						sp.getInt("DEVICE_WIDTH", 0),
						sp.getInt("MAX_PIC_HEIGHT", 0));
			}
		}

		final long publicFreeCardSpace = APICompat.getAvailableExternalStorageSize();
		// The disk cache is a tenth of the free external space, capped at 500 MB: 2 GB free gives
		// about 205 MB, while 8 GB free hits the cap. The cap of 524,288,000 bytes fits in an int,
		// and a result of zero or less leaves the library's own size in place.
		final int maxDiskCacheSize = (int) Math.min(500L * 1024 * 1024, publicFreeCardSpace / 10);
		if (maxDiskCacheSize > 0) {
			builder.diskCacheSize(maxDiskCacheSize);
		}
		builder.writeDebugLogs();
		// Initialize ImageLoader with configuration.
		imageLoader.init(builder.build());
	}

	 /**
	  * Both cache flags are evaluated once, when the class loads, not per request. This field must
	  * stay declared above the two cloned options, because static fields initialize in textual
	  * order and cloneFrom would otherwise read null.
	  */
	 private static DisplayImageOptions defaultOptions =
			 new DisplayImageOptions.Builder()
			 .cacheInMemory(Runtime.getRuntime().freeMemory() > 0)
			 .cacheOnDisk(APICompat.getAvailableExternalStorageSize() > 0)
			 .resetViewBeforeLoading(true)
			 .bitmapConfig(Bitmap.Config.RGB_565)
			 .displayer( new FadeInBitmapDisplayer(600){
				  // Fades in over 600 ms only for images that come from disk or network;
				  // memory-cache hits are set at once without animation.
				  @Override
				 public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
				            // Fade in only when not served from the memory cache
				            if (loadedFrom != LoadedFrom.MEMORY_CACHE) {
				                super.display(bitmap, imageAware, loadedFrom);
				            } else {
				            	imageAware.setImageBitmap(bitmap);
				            }
				        }
			 })
			 .build();

	public static DisplayImageOptions OPTION_ONLYDISK = new DisplayImageOptions.Builder().cloneFrom(defaultOptions).cacheInMemory(false).build();
	
	/**
	 * Same as the defaults, but keeps the view's current image while the new one loads.
	 */
	public static DisplayImageOptions OPTION_FORWOO = new DisplayImageOptions.Builder().cloneFrom(defaultOptions).resetViewBeforeLoading(false).build();

	public void loadBitmap(String url, ImageLoadingListener loadingListener) {
		imageLoader.loadImage(url, defaultOptions, loadingListener);
	}

	public void loadBitmap(String url, DisplayImageOptions options, ImageLoadingListener loadingListener) {
		imageLoader.loadImage(url, options == null ? defaultOptions : options,
				loadingListener);
	}

	public File getCachedImage(String url) {
		return imageLoader.getDiskCache().get(url);
	}

	/**
	 * Starts a load only when the view shows no drawable. If a load for the same uri is already
	 * pending on the view, it is left running rather than restarted, and a pending load for
	 * another uri is cancelled first. Any exception is printed and swallowed.
	 */
	public void displayImageInWoo(String uri, ImageView imageView) {
		try {
			Drawable d = imageView.getDrawable();
			if (d == null) 
			{
				String imageViewUrl = imageLoader.getLoadingUriForView(imageView);
				if (imageViewUrl == null)
					imageLoader.displayImage(uri, imageView, OPTION_FORWOO);
				else 
				{
					// The loading key is "<uri>_<size>"; compare the uri part only
					int fidx = imageViewUrl.lastIndexOf('_');
					// lastIndexOf takes the final underscore, so a key "img_a.jpg_480x800" yields
					// "img_a.jpg" even though the uri itself contains an underscore.
					String compurl = imageViewUrl.substring(0, fidx);
					if (!compurl.equals(uri))
					{
						cancelDisplay(imageView);
						imageLoader.displayImage(uri, imageView, OPTION_FORWOO);
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void displayImage(String uri, ImageView imageView) {
		imageLoader.displayImage(uri, imageView, defaultOptions);
	}

	public void displayImage(String uri, ImageView imageView, ImageLoadingListener loadingListener) {
		imageLoader.displayImage(uri, imageView, defaultOptions, loadingListener);
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		imageLoader.displayImage(uri, imageView, options == null ? defaultOptions : options);
	}

	public void cancelDisplay(ImageView view) {
		imageLoader.cancelDisplayTask(view);
	}
    
	public DiskCache getDiskCache(){
		return  imageLoader.getDiskCache();
	}
	

	public File getGifFromDiskCache(String uri) {
		return imageLoader.getDiskCache().get(uri);
	}

	public void clearMemoryCache() {
		imageLoader.clearMemoryCache();
	}
	
	/**
	 * Rebuilds the memory key from the view's current size, for example "pic.png_300x200", so only
	 * an entry cached under exactly that size is removed. A view not yet laid out gives 0x0.
	 */
	public void removeInMemoryCache(String uri,ImageView view){
		MemoryCache memCache = imageLoader.getMemoryCache();
		int targetWidth = view.getWidth();
		int targetHeight = view.getHeight();
		if (memCache != null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(uri)
			.append("_")
			.append(targetWidth).append("x")
			.append(targetHeight);
			memCache.remove(buffer.toString());
		}
	}
}

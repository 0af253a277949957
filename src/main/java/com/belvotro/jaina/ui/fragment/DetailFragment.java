/*
 * Shows one photo full-screen with buttons to save it, set it as wallpaper, collect or uncollect
 * it, share it and show its info. The photo arrives in the fragment arguments as either a list
 * bean or a stored collection entry, and onStart hands it to one of the load overloads. Each
 * overload shows a cached screen-sized image at once, or else shows a smaller version and requests
 * the detail record. The reply to that request comes back to the handler, which loads the
 * screen-sized image, hides the progress bar and enables the info and share buttons. Saving and
 * setting the wallpaper download on a background thread that reports through the same handler,
 * while fields such as keyForPersistent, keyUrl, id, info and filePath carry state from loading to
 * later clicks.
 */
package com.belvotro.jaina.ui.fragment;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belvotro.jaina.DTImageLoader;
import com.belvotro.jaina.MyApplication;
import com.belvotro.jaina.R;
import com.belvotro.jaina.constant.ReqCode;
import com.belvotro.jaina.constant.What;
import com.belvotro.jaina.data.CollectionEntity;
import com.belvotro.jaina.data.ObjectListBean;
import com.belvotro.jaina.data.Photo;
import com.belvotro.jaina.data.Sender;
import com.belvotro.jaina.helper.HttpRequestHelper;
import com.belvotro.jaina.helper.PersistentHelper;
import com.belvotro.jaina.ui.UIManager;
import com.belvotro.jaina.uitl.DTUtils;
import com.belvotro.jaina.uitl.P;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.view.ExchangeViewManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoViewAttacher;

public class DetailFragment extends BaseFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

	private static final String TAG = "DetailFragment";

	private static final String PIC_URL = "pic_url";

	private static final String DESC = "desc";

	private static final String SHARED_IMAGE = "shared_image";

	private static final String DETAIL = "detail";
	
	private static final String DETAIL_ID = "detail_id";

	private static final String ID = "id";

	private static final String COLLECTED_ITEM = "collected_item";
	
	private static final String SHARE_URL = "share_url";

	private ImageView imageView;

	private View mRootView = null;

	private ImageView infoBtn = null;

	private ImageView collectBtn = null;

	private RelativeLayout share_panel = null;

	private RelativeLayout banner = null;

	private LinearLayout bottomBar = null;

	private DTImageLoader mImageLoader = null;

	private PhotoViewAttacher mAttacher = null;

	private ProgressBar mProgressBar = null;

	/**
	 * Starts true to match the CENTER_CROP scale type that setBitmap applies. Each tap flips it in
	 * checkZoomed.
	 */
	private boolean isZoomed = true;

	private boolean isInfoDialogShowed = false;

	private boolean isShareDialogShowed = false;

	/**
	 * Mirrors whether keyForPersistent is in the stored collection. It is set by checkStarButton
	 * and after a successful replace or delete in collect, and decides which of the two collect
	 * performs.
	 */
	private boolean isCollected = false;

	/**
	 * Screen height from initComponent, converted by DTUtils.px2dip and passed as the size to
	 * getSpecImageUrl for the full image and its cache key.
	 */
	private float requiredSize = 0f;

	/**
	 * Same value as keyForPersistent, the unsized photo path. Save and wallpaper download from it,
	 * so they fetch the unsized image rather than a screen-sized copy.
	 */
	private String origUrl = null;

	/**
	 * Sized URL last requested. It is the cache-lookup key, and showShareDialog reads the cached
	 * file stored under it.
	 */
	private String keyUrl = null;

	/**
	 * Sender username from the detail response, or the info stored in a collection entry. It feeds
	 * the info dialog and is stored again when collecting.
	 */
	private String info = null;

	/**
	 * Destination file under savePath, set by savePicture before startDownload or setWallpaper
	 * reads it.
	 */
	private String filePath = null;

	private String id = null;

	/**
	 * Unsized photo path used as the key of the stored collection entry.
	 */
	private String keyForPersistent = null;
	
	private String imagePath = null;

	private Context context = null;

	private String savePath = MyApplication.SAVE_PATH;

	/**
	 * The bundle is expected to hold either DETAIL with an ObjectListBean or COLLECTED_ITEM with a
	 * CollectionEntity, the two keys dispatchData reads.
	 */
	public static DetailFragment newInstance(Bundle bundle) {
		DetailFragment d = new DetailFragment();
		d.setArguments(bundle);
		return d;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.test_image_detail, container,
				false);
		// Runs after inflation because it looks up views inside mRootView.
		initComponent();
		return mRootView;
	}

	/**
	 * Info and share stay disabled until a screen-sized image is shown, either from the cache in
	 * load or after the detail response in dispatchData(Map).
	 */
	private void setButtonEnabled(boolean enabled) {
		infoBtn.setEnabled(enabled);
		share_panel.setEnabled(enabled);
	}

	private void initComponent() {

		context = getActivity();

		infoBtn = (ImageView) mRootView.findViewById(R.id.info);

		infoBtn.setOnClickListener(this);

		ImageView favBtn = (ImageView) mRootView.findViewById(R.id.favorite);

		favBtn.setOnClickListener(this);

		// The flag value "1" shows the recommended-apps button, and null or "0" hides it. Any
		// other value leaves the visibility the layout gives it.
		if (MyApplication.IS_RECOMMEND_APPS_ENABLED != null) {
			if (MyApplication.IS_RECOMMEND_APPS_ENABLED.equals("1")) {
				favBtn.setVisibility(View.VISIBLE);
				favBtn.setEnabled(true);
			} else if (MyApplication.IS_RECOMMEND_APPS_ENABLED.equals("0")) {
				favBtn.setVisibility(View.GONE);
				favBtn.setEnabled(false);
			}
		} else {
			favBtn.setVisibility(View.GONE);
			favBtn.setEnabled(false);
		}

		RelativeLayout backBtnPanel = (RelativeLayout) mRootView
				.findViewById(R.id.detail_back_panel);

		backBtnPanel.setOnClickListener(this);

		RelativeLayout save_panel = (RelativeLayout) mRootView
				.findViewById(R.id.save_panel);

		save_panel.setOnClickListener(this);

		RelativeLayout set_panel = (RelativeLayout) mRootView
				.findViewById(R.id.set_panel);

		set_panel.setOnClickListener(this);

		collectBtn = (ImageView) mRootView.findViewById(R.id.collect);

		RelativeLayout collect_panel = (RelativeLayout) mRootView
				.findViewById(R.id.collect_panel);

		collect_panel.setOnClickListener(this);

		share_panel = (RelativeLayout) mRootView.findViewById(R.id.share_panel);

		share_panel.setOnClickListener(this);

		imageView = (ImageView) mRootView.findViewById(R.id.detail_image);

		mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progress_bar);

		mProgressBar.setIndeterminate(true);
		mProgressBar.setVisibility(View.VISIBLE);
		
		banner = (RelativeLayout) mRootView.findViewById(R.id.banner);

		bottomBar = (LinearLayout) mRootView.findViewById(R.id.bottom_bar);

		// Adds pinch zoom and tap detection to imageView. setBitmap and checkZoomed later change
		// its scale type and call update().
		mAttacher = new PhotoViewAttacher(imageView);

		DisplayMetrics displayMetrics = new DisplayMetrics();

		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

		final float height = displayMetrics.heightPixels;

		// Requesting an image sized to the screen height keeps the full image no larger than the
		// display needs.
		requiredSize = DTUtils.px2dip(height);

		mImageLoader = DTImageLoader.getInstance();

		setButtonEnabled(false);

	}

	@Override
	public void onStart() {

		super.onStart();

		// Runs on every start of the fragment, so the arguments are dispatched and the image is
		// looked up again each time it starts.
		initData();

	}

	private void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			dispatchData(bundle);
		}
	}

	private void dispatchData(Bundle bundle) {
		// DETAIL is checked first and wins if both keys are present. A value of the wrong type
		// under either key is ignored, and nothing loads.
		if (bundle.getSerializable(DETAIL) != null) {
			if (bundle.getSerializable(DETAIL) instanceof ObjectListBean) {
				ObjectListBean bean = (ObjectListBean) bundle
						.getSerializable(DETAIL);
				load(bean);
			}
		} else if (bundle.getSerializable(COLLECTED_ITEM) != null) {
			if (bundle.getSerializable(COLLECTED_ITEM) instanceof CollectionEntity) {
				CollectionEntity entity = (CollectionEntity) bundle
						.getSerializable(COLLECTED_ITEM);
				// The entity key is the unsized photo path that collect stored as
				// keyForPersistent, so the star check below finds the entity again.
				String url = entity.getKey();
				info = entity.getInfo();
				String detail_id = entity.getId();
				load(url, detail_id);
			}
		}
	}

	private void load(String url, String id) {
		keyForPersistent = url;
		origUrl = keyForPersistent;
		checkStarButton();
		this.id = id;
		keyUrl = DTUtils.getSpecImageUrl(url, requiredSize);
		// A hit needs a cached file for the screen-sized URL. No detail request is sent on a hit,
		// so info keeps the value from the entity.
		File file = mImageLoader.getCachedImage(keyUrl);
		if (file != null && file.exists()) {
			setButtonEnabled(true);
			displayImage("file://" + file.getAbsolutePath());
			mProgressBar.setVisibility(View.GONE);
		} else {
			// On a cache miss the image is first shown at the fixed size 177. The full size is
			// loaded when the REQ_NET_BLOG_DETAIL response reaches the handler.
			keyUrl = DTUtils.getSpecImageUrl(url, 177);
			displayImage(keyUrl);
			Map<String, String> map = new HashMap<String, String>();
			map.put("blog_id", id);
			sendRequest(ReqCode.REQ_NET_BLOG_DETAIL, TAG, handler, map);
		}
	}

	private void load(ObjectListBean bean) {
		keyForPersistent = bean.getPhoto().getPath();
		origUrl = keyForPersistent;
		id = bean.getId();
		keyUrl = DTUtils.getSpecImageUrl(
				bean.getPhoto().getPath(), requiredSize);
		// Same cache test as the entity overload. The id from the bean is the blog_id sent with
		// the detail request on a miss.
		File file = mImageLoader.getCachedImage(keyUrl);
		if (file != null && file.exists()) {
			P.log(this, "loading.second");
			setButtonEnabled(true);
			displayImage("file://" + file.getAbsolutePath());
			mProgressBar.setVisibility(View.GONE);
		} else {
			keyUrl = DTUtils.getSpecImageUrl(
					bean.getPhoto().getPath(), 177);
			displayImage(keyUrl);
			Map<String, String> map = new HashMap<String, String>();
			map.put("blog_id", id);
			sendRequest(ReqCode.REQ_NET_BLOG_DETAIL, TAG, handler, map);
		}
		// Must run after keyForPersistent is set above, because checkCollectStatus compares
		// against it.
		checkStarButton();
	}

	/**
	 * Reads the whole stored list on each call and sets the star drawable to match the result.
	 */
	private void checkStarButton() {
		if (checkCollectStatus()) {
			isCollected = true;
			collectBtn.setBackgroundResource(R.drawable.detail_star_selected);
		} else {
			isCollected = false;
			collectBtn.setBackgroundResource(R.drawable.detail_star);
		}
	}

	/**
	 * Loading is asynchronous. Failure and cancellation are ignored, so the previous bitmap and
	 * the progress bar stay as they were.
	 */
	private void displayImage(String filePath) {
		if (filePath != null) {
			mImageLoader.loadBitmap(filePath, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					setBitmap(loadedImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
	}

	/**
	 * Shows the bitmap and installs the tap listener that toggles the bars, for an image from the
	 * cache as for one loaded after the REQ_NET_BLOG_DETAIL response.
	 */
	private void setBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(null);
			imageView.setImageBitmap(bitmap);
			// Each new bitmap goes back to CENTER_CROP, and update() makes the attacher recompute
			// its matrix for the new drawable.
			mAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mAttacher.update();
			mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					MobclickAgent.onEvent(context, "SHOW_PICTURE");
					checkZoomed();
				}
			});
		}
	}

	/**
	 * Taps alternate. With isZoomed true the bars fade and the whole image fits; the next tap
	 * shows the bars and crops to fill again.
	 */
	private void checkZoomed() {
		if (isZoomed) {
			barFadeOut();
			mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
			mAttacher.update();
			isZoomed = false;
		} else {
			showBar();
			mAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mAttacher.update();
			isZoomed = true;
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void barFadeOut() {
		// View.animate() exists from HONEYCOMB_MR1 on. Older versions hide both bars at once
		// without a fade.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			ViewPropertyAnimator animator = banner.animate();
			animator.alpha(0);
			animator.setDuration(300);
			animator.setListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// The bar is set GONE only when the fade ends, and its alpha stays 0
					// afterwards.
					banner.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}
			});
			ViewPropertyAnimator animator2 = bottomBar.animate();
			animator2.alpha(0);
			animator2.setDuration(300);
			animator2.setListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					bottomBar.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}
			});
		} else {
			banner.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			// Alpha is reset because the fade in barFadeOut left it at 0. Setting VISIBLE alone
			// would leave the bars transparent.
			banner.setAlpha(1);
			bottomBar.setAlpha(1);
			banner.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
		} else {
			banner.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
		}
	}

	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Any message except MESSAGE_BITMAP whose obj is a Map is treated as a detail response,
			// whatever its other codes are.
			if (msg.what != What.MESSAGE_BITMAP) {
				if (msg.obj instanceof Map<?, ?>) {
					Map<String, Object> map = (Map<String, Object>) msg.obj;
					dispatchData(map);
				}
			}

			// MESSAGE_BEGIN and MESSAGE_END show and hide the progress bar. MESSAGE_SAVE_SUCCESS and
			// MESSAGE_SAVE_FAIL report that a save worked or failed. MESSAGE_SET_WALLPAPER reports
			// that the wallpaper was set.
			switch (msg.what) {
			case What.MESSAGE_BEGIN:
				mProgressBar.setVisibility(View.VISIBLE);
				break;
			case What.MESSAGE_END:
				mProgressBar.setVisibility(View.GONE);
				break;
			case What.MESSAGE_SAVE_SUCCESS:
				if (context == null) {
					Toast.makeText(
							context,
							MyApplication.getAppContext().getString(
									R.string.save_success, savePath),
							Toast.LENGTH_LONG).show();
					DTUtils.scanNewMediaFile(MyApplication.getAppContext(),
							filePath);
				} else {
					Toast.makeText(
							context,
							context.getString(R.string.save_success, savePath),
							Toast.LENGTH_LONG).show();
					DTUtils.scanNewMediaFile(context, filePath);
				}
				break;
			case What.MESSAGE_SAVE_FAIL:
				Toast.makeText(context, R.string.save_fail, Toast.LENGTH_SHORT)
						.show();
				break;
			case What.MESSAGE_SET_WALLPAPER:
				Toast.makeText(context, R.string.set_wallpaper,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Handles the detail reply. A map with no sender only hides the progress bar, which leaves the
	 * small image shown and the buttons disabled. With a sender, photo must be non-null.
	 */
	private void dispatchData(Map<String, Object> map) {

		Photo photo = (Photo) map.get("photo");

		Sender sender = (Sender) map.get("sender");

		if (sender == null) {
			mProgressBar.setVisibility(View.GONE);
		} else {
			info = sender.getUsername();
			String originUrl = photo.getPath();
			// getDetailPhotoPath gives the same screen-sized key that load checked in the cache,
			// so once this image is cached a later load of the photo takes the cache-hit path.
			keyUrl = getDetailPhotoPath(originUrl);
			mImageLoader.loadBitmap(keyUrl, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					P.log(this, "loading.last: " + imageUri);
					setBitmap(loadedImage);

					mProgressBar.setVisibility(View.GONE);

					// Enabling share here relies on keyUrl now naming an image the loader has just
					// fetched, which showShareDialog looks up in the cache.
					setButtonEnabled(true);

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
	}

	/**
	 * Linear scan that compares each stored key with keyForPersistent by equals. It returns false
	 * for a null or empty list.
	 */
	private boolean checkCollectStatus() {
		List<CollectionEntity> list = PersistentHelper.getInstance()
				.getCollectedItem();
		if (list != null) {
			for (CollectionEntity entity : list) {
				if (entity.getKey().equals(keyForPersistent)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same sizing rule as the cache lookup in both load overloads.
	 */
	public String getDetailPhotoPath(String origin) {
		return DTUtils.getSpecImageUrl(origin, requiredSize);
	}

	@Override
	public void refresh() {

	}

	/**
	 * Finishes the hosting activity instead of popping the fragment, and returns true to report
	 * the back press as handled.
	 */
	@Override
	public boolean onBackPressed() {
		getActivity().finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info:
			showInfoDialog();
			MobclickAgent.onEvent(context, "SHOW_INFO");
			break;
		case R.id.favorite:
            ExchangeDataService dataService = new ExchangeDataService();  
            ExchangeViewManager evm = new ExchangeViewManager(getActivity(), dataService);
            evm.addView(7, null);
			break;
		case R.id.detail_back_panel:
			((Activity) context).finish();
			break;
		case R.id.set_panel:
			// Both save and wallpaper pass origUrl. The boolean alone decides whether the
			// resulting file is kept as a saved picture or used as the wallpaper.
			savePicture(origUrl, true);
			MobclickAgent.onEvent(context, "SET_WALLPAPER_CLICK");
			break;
		case R.id.save_panel:
			savePicture(origUrl, false);
			MobclickAgent.onEvent(context, "SAVE_PIC_CLICK");
			break;
		case R.id.collect_panel:
			collect();
			break;
		case R.id.share_panel:
			showShareDialog();
			break;
		}
	}

	/**
	 * info may still be null if neither a collection entry nor a detail reply has supplied it.
	 */
	private void showInfoDialog() {
		P.log(this, "ifnp: " + info);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("layout_id", R.layout.info_view);
		map.put("source", info);
		map.put(ID, id);
		MyDialogFragment dialog = MyDialogFragment.newInstance(getActivity(), map);
		dialog.show(getFragmentManager(), "dialog");
	}

	/**
	 * The layout and local path are added only when keyForPersistent is set. The local path comes
	 * from the cached file for keyUrl, and the share panel is enabled only after such an image has
	 * loaded.
	 */
	private void showShareDialog() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(PIC_URL, keyForPersistent);
		if (keyForPersistent != null) {
			DTUtils.getSpecImageUrl(keyForPersistent, 177);
			String local_path = mImageLoader.getCachedImage(keyUrl).getAbsolutePath();
			map.put("layout_id", R.layout.share_view);
			map.put("local_path", local_path);
		}
		MyDialogFragment dialog = MyDialogFragment.newInstance(getActivity(), map);
		dialog.show(getFragmentManager(), "dialog");
	}

	/**
	 * The reply arrives on handler as a message whose obj is a Map, which handleMessage routes to
	 * dispatchData(Map).
	 */
	private void sendRequest(int reqCode, String tag, Handler handler,
			Map<String, String> params) {
		UIManager.getInstance().sendRequest(reqCode, tag, handler,
				params);
	}

	/**
	 * replace and delete signal failure with -1. In that case the star, the flag and the analytics
	 * event are left unchanged, so the user may tap again.
	 */
	private void collect() {
		if (context != null) {
			if (isCollected == false) {
				// The entity is built in key, info, id order, matching the getKey, getInfo and
				// getId reads in dispatchData(Bundle).
				long flag = PersistentHelper.getInstance().replace(
						new CollectionEntity(keyForPersistent, info, id));
				if (flag != -1) {
					collectBtn
							.setBackgroundResource(R.drawable.detail_star_selected);
					Toast.makeText(context, R.string.collect_success,
							Toast.LENGTH_SHORT).show();
					isCollected = true;
					MobclickAgent.onEvent(context, "COLLECT_CLICK");
				}
			} else {
				long flag = PersistentHelper.getInstance().delete(
						keyForPersistent);
				if (flag != -1) {
					collectBtn.setBackgroundResource(R.drawable.detail_star);
					Toast.makeText(context, R.string.uncollect_success,
							Toast.LENGTH_SHORT).show();
					isCollected = false;
					MobclickAgent.onEvent(context, "COLLECT_CANCLE");
				}
			}
		}
	}

	/**
	 * A null url reports failure through MESSAGE_SAVE_FAIL. An existing file is not downloaded
	 * again. It is reported when saving, or used directly when setting the wallpaper.
	 */
	private void savePicture(String url, boolean setWallpaper) {
		P.log(this, "url -> " + url);
		if (url == null) {
			Message msg = Message.obtain();
			msg.what = What.MESSAGE_SAVE_FAIL;
			handler.sendMessage(msg);
			MobclickAgent.onEvent(context, "SAVE_PIC_FAIL");
		} else {
			// For a url ending in "/photos/abc.jpg", index is "/abc.jpg" and filePath becomes
			// savePath + "/abc.jpg". Two photos with the same file name therefore map to the same
			// file.
			String index = url.substring(url.lastIndexOf(File.separator));
			filePath = savePath + index;
			P.log(this, "save directory -> " + filePath);
			if (new File(filePath).exists() && !setWallpaper) {
				Toast.makeText(context,
						getString(R.string.pic_already_exist, savePath),
						Toast.LENGTH_LONG).show();
			} else if (new File(filePath).exists() && setWallpaper) {
				setWallpaper();
			} else {
				startDownload(url, setWallpaper);
			}
		}
	}

	private void startDownload(final String url, final boolean setWallpaper) {
		final HttpRequestHelper helper = new HttpRequestHelper();
		// Network and file I/O run off the handler's thread. All feedback reaches the UI only
		// through handler messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				/*
				 * 通知进入下载状态
				 */
				Message msg = Message.obtain();
				msg.what = What.MESSAGE_BEGIN;
				handler.sendMessage(msg);
				// start downloading
				try {
					byte[] bytes = helper.downloadFromUrl(url);
					FileOutputStream output = new FileOutputStream(filePath);
					if (output != null) {
						output.write(bytes);
						output.flush();
						output.close();
					}
				} catch (IOException e) {
					MobclickAgent.onEvent(getActivity(), "SAVE_PIC_FAIL");
					e.printStackTrace();
					// A partly written file is no saved picture.
					new File(filePath).delete();
				}
				// The result comes from whether the file exists, not from the catch above. That
				// covers both a failed download and a failed write, whose file is deleted.
				Message m = Message.obtain();
				if (!setWallpaper) {
					if (new File(filePath).exists()) {
						m.what = What.MESSAGE_SAVE_SUCCESS;
						handler.sendMessage(m);
					} else {
						m.what = What.MESSAGE_SAVE_FAIL;
						handler.sendMessage(m);
					}
				} else {
					// Runs on this background thread. If the download failed, the file was
					// deleted, so setWallpaper hits FileNotFoundException and sends
					// MESSAGE_SAVE_FAIL.
					setWallpaper();
				}
				// MESSAGE_END is always sent, so the progress bar hides after success or failure.
				Message msg1 = Message.obtain();
				msg1.what = What.MESSAGE_END;
				handler.sendMessage(msg1);
			}
		}).start();
	}

	/**
	 * Reads filePath, which savePicture sets first. It is called on the handler's thread when the
	 * file already exists, and on the download thread otherwise.
	 */
	private void setWallpaper() {
		WallpaperManager wallpaperManager = WallpaperManager
				.getInstance(context);
		try {
			final Message message = Message.obtain();
			FileInputStream fis = new FileInputStream(filePath);
			wallpaperManager.setStream(fis);
			// MESSAGE_SET_WALLPAPER is sent only after setStream has returned. A missing file sends
			// MESSAGE_SAVE_FAIL; any other exception means no message is sent.
			message.what = What.MESSAGE_SET_WALLPAPER;
			handler.sendMessage(message);
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(What.MESSAGE_SAVE_FAIL);
			MobclickAgent.onEvent(getActivity(), "SET_WALLPAPER_FAIL");
		} catch (IOException e) {
			MobclickAgent.onEvent(getActivity(), "SET_WALLPAPER_FAIL");
			e.printStackTrace();
		}
	}

	@Override
	public void onDismiss() {
		isInfoDialogShowed = !isInfoDialogShowed;
		isShareDialogShowed = !isShareDialogShowed;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired in onResume and onPause, so only the time the page is in
		// the foreground is counted.
		MobclickAgent.onPageStart("DETAIL_FRAGMENT");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DETAIL_FRAGMENT");
	}
}

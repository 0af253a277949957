package com.belvotro.jaina.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotro.jaina.MyApplication;
import com.belvotro.jaina.R;
import com.belvotro.jaina.data.Astro;
import com.belvotro.jaina.ui.UIManager;
import com.belvotro.jaina.ui.activities.DetailActivity;
import com.belvotro.jaina.ui.activities.WebViewActivity;
import com.belvotro.jaina.uitl.DTUtils;
import com.belvotro.jaina.uitl.WeiBoHelper;
import com.belvotro.jaina.uitl.WeiXinHelper;
import com.umeng.analytics.MobclickAgent;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A dialog fragment to view source info and share etc
 * 
 * @ClassName: MyDialogFragment
 */
public class MyDialogFragment extends DialogFragment implements View.OnClickListener {

	private View mRootView = null;
	private int layoutId = 0;
	private String id = null;
	private Astro astro = null;
	private Context mContext = null;
	private static Map<String, Object> infoMap = null;
	private TextView first_tv;
	private TextView second_tv;
	private TextView third_tv;
	private TextView forth_tv;
	private TextView fifth_tv;
	private TextView sixth_tv;
	private TextView seventh_tv;

	/**
	 * Factory method
	 */
	public static MyDialogFragment newInstance(Context context,
			Map<String, Object> map) {
		// The map is static, so every instance reads whatever the most recent newInstance call
		// stored, not what was passed when that instance was made. The context is the activity
		// that each instance is attached to.
		infoMap = new HashMap<String, Object>();
		// The entries are copied into a fresh map, so later changes to the caller's map do not
		// show here. The map passed in must not be null.
		infoMap.putAll(map);
		return new MyDialogFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The map must hold an Integer under "layout_id", or unboxing fails. Its value picks the
		// branch in initComponent. A layout matching no branch is only inflated.
		layoutId = (Integer) infoMap.get(LAYOUT_ID);
		astro = (Astro) infoMap.get(ASTRO);
		id = (String) infoMap.get(ID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mRootView = inflater.inflate(layoutId, container, false);
		initComponent();

		return mRootView;
	}

	/**
	 * It is called to initialize components
	 */
	private void initComponent() {
		// Load info view
		if (layoutId == R.layout.info_view) {
			getDialog().setTitle(R.string.source);

			TextView source_info = (TextView) mRootView
					.findViewById(R.id.from_source);

			// The text is set only when "source" is present. Otherwise the layout's own text
			// stays.
			if (infoMap.get("source") != null) {
				source_info.setText(MyApplication.getAppContext().getString(
						R.string.from_source, infoMap.get("source")));
			}
			Button button = (Button) mRootView.findViewById(R.id.to_source);
			button.setOnClickListener(this);
		} // Load share view
		else if (layoutId == R.layout.share_view) {
			getDialog().setTitle(R.string.share);

			RelativeLayout sinaPanel = (RelativeLayout) mRootView
					.findViewById(R.id.sina_panel);
			sinaPanel.setOnClickListener(this);
			RelativeLayout wechatPanel = (RelativeLayout) mRootView
					.findViewById(R.id.wechat_panel);
			wechatPanel.setOnClickListener(this);
			RelativeLayout wechatFriendsPanel = (RelativeLayout) mRootView
					.findViewById(R.id.wechat_friends_panel);
			wechatFriendsPanel.setOnClickListener(this);
		} // View daily astro detail info
		else if (layoutId == R.layout.popup_detail) {
			first_tv = (TextView) mRootView.findViewById(R.id.first_tv);
			second_tv = (TextView) mRootView.findViewById(R.id.second_tv);
			third_tv = (TextView) mRootView.findViewById(R.id.third_tv);
			forth_tv = (TextView) mRootView.findViewById(R.id.forth_tv);
			fifth_tv = (TextView) mRootView.findViewById(R.id.fifth_tv);
			sixth_tv = (TextView) mRootView.findViewById(R.id.sixth_tv);
			seventh_tv = (TextView) mRootView.findViewById(R.id.seventh_tv);

			initAstroDetail();
		}
	}

	/**
	 * It is called to load astro detail info
	 */
	private void initAstroDetail() {
		// Update dialog title
		if (astro != null) {
			// With a null astro, the title and all seven fields keep their layout defaults.
			getDialog().setTitle(
					MyApplication.getAppContext().getString(
							R.string.horoscope, astro.getName()));
			// update content
			first_tv.setText(MyApplication.getAppContext().getString(
					R.string.savior, astro.getLucky_astro()));
			second_tv.setText(MyApplication.getAppContext().getString(
					R.string.lucky_astro, astro.getLucky_astro()));
			third_tv.setText(MyApplication.getAppContext().getString(
					R.string.avert_astro, astro.getAvert_astro()));
			forth_tv.setText(MyApplication.getAppContext().getString(
					R.string.lucky_color, astro.getLucky_color()));
			fifth_tv.setText(MyApplication.getAppContext().getString(
					R.string.lucky_day, astro.getLucky_day()));
			sixth_tv.setText(MyApplication.getAppContext().getString(
					R.string.love_status, astro.getLove_status()));
			seventh_tv.setText(MyApplication.getAppContext().getString(
					R.string.content, astro.getContent()));
		}

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	@Override
	public void onClick(View v) {
		String shareText = null;
		String local_path = null;
		String url = null;
		switch (v.getId()) {
		// Go to Webview to view source of the entry
		case R.id.to_source:
			Bundle bundle = new Bundle();
			String blogUrl = "http://www.belvotro.com/people/mblog/" + this.id
					+ "/detail/";
			bundle.putString("url", blogUrl);
			// mContext must be a DetailActivity, or this cast throws.
			UIManager.getInstance().activityJump((DetailActivity) mContext,
					WebViewActivity.class, false, bundle, 0, 0);
			dismiss();
			MobclickAgent.onEvent(mContext, "SHOW_INFO_DETAIL");
			break;
		// Share to sina
		case R.id.sina_panel:
			shareText = MyApplication
					.getAppContext()
					.getString(R.string.share_info,
							"http://www.belvotro.com/s/1720bcd2076ae2e74");
			local_path = (String) infoMap.get("local_path");
			WeiBoHelper weiBoHelper = new WeiBoHelper(mContext);
			// The success event is logged as soon as sendTextWithImg returns. Nothing here checks
			// the result of the share.
			MobclickAgent.onEvent(mContext, "SINA_SHARE_CLICK");
			weiBoHelper.sendTextWithImg(shareText, local_path);
			dismiss();
			MobclickAgent.onEvent(mContext, "SINA_SHARE_SUCCESS");
			break;
		// Share to a weixin chat
		case R.id.wechat_panel:
			MobclickAgent.onEvent(mContext, "WECHAT_SHARE_CLICK");
			url = (String) infoMap.get("local_path");
			// A chat share sends the local file path, while the timeline share below uses the
			// remote "pic_url".
			shareToWeixin(null, null, url, false);
			dismiss();
			MobclickAgent.onEvent(mContext, "WECHAT_SHARE_SUCCESS");
			break;
		// Share to weixin timeline
		case R.id.wechat_friends_panel:
			MobclickAgent.onEvent(mContext, "WECHAT_FRIENDS_SHARE_CLICK");
			// This local shadows the id field and reads the current map's "id" entry.
			String id = (String) infoMap.get(ID);
			String desc = (String) infoMap.get("desc");
			url = (String) infoMap.get("pic_url");
			shareToWeixin(id, desc, url, true);
			dismiss();
			MobclickAgent.onEvent(mContext, "WECHAT_FRIENDS_SHARE_SUCCESS");
			break;
		}
	}

	/**
	 * It is called do the detail of sharing to weixin
	 * 
	 * @param title
	 * @param desc
	 * @param photo_url
	 * @param isTimeline
	 */
	public void shareToWeixin(String title, String desc,
			final String photo_url, final boolean isTimeline) {
		// The network fetch runs off the main thread. prepare() gives this thread a Looper, so
		// helper code that creates Handlers can run here; it is quit before loop(), so the thread
		// ends once the share is handed on.
		new Thread() {
			public void run() {
				Looper.prepare();
				try {
					// share to wechat timeline
					if (isTimeline) {
						String url = DTUtils.getDuitangImgUrl(photo_url, 100,
								100, 3);
						HttpURLConnection conn = (HttpURLConnection) new URL(
								url).openConnection();
						// decodeStream returns null for data it cannot decode, and then nothing is
						// sent.
						Bitmap bmp = BitmapFactory.decodeStream(conn
								.getInputStream());
						conn.disconnect();
						if (bmp != null && !bmp.isRecycled()) {
							// The thumbnail is decoded from the derived URL, but the original
							// photo_url is still passed along.
							WeiXinHelper.getInstance(mContext).sendImageBmp(
									null, null, photo_url, bmp, isTimeline);
						}
					} else {
						WeiXinHelper.getInstance(mContext).sendImageToFriends(
								photo_url);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// loop() returns at once, because the looper has already quit.
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MY_DIALOG_FRAGMENT");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MY_DIALOG_FRAGMENT");
	}

	private static final String ASTRO = "astro";
	private static final String ID = "id";
	private static final String LAYOUT_ID = "layout_id";
	private static final String SHARED_IMAGE = "shared_image";
}

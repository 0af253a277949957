/*
 * Loads one star sign's reading and related blog lists and shows them in a list under an
 * AstroHeader. onCreate sends a network request through UIManager, with the sign name saved in
 * UserConfig, and passes the fragment's Handler to receive the reply. onCreateView builds the list
 * and shows a spinner. When the Handler gets a Map, dispatchContent fills the header and adapter,
 * then the list replaces the spinner. The detail button opens a dialog with the last Astro
 * received.
 */
package com.belvotro.jaina.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belvotro.jaina.MyApplication;
import com.belvotro.jaina.R;
import com.belvotro.jaina.constant.ReqCode;
import com.belvotro.jaina.data.Astro;
import com.belvotro.jaina.data.ObjectListBean;
import com.belvotro.jaina.ui.UIManager;
import com.belvotro.jaina.ui.activities.BaseActivity;
import com.belvotro.jaina.ui.adapter.AstroAdapter;
import com.belvotro.jaina.ui.view.AstroHeader;
import com.belvotro.jaina.ui.view.PopupDetail;
import com.belvotro.jaina.uitl.DTUtils;
import com.belvotro.jaina.uitl.P;
import com.belvotro.jaina.uitl.UserConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConstellationFragment extends BaseFragment implements View.OnClickListener{

	private static final String TAG = "ConstellationFragment";	
	private static final String IMAGE_CACHE_DIR = "thumbs";
	private static final String ASTRO_CONTENT_KEY = "astro_content";
	
	private View mRootView = null;
	private ListView listView = null;
	private AstroHeader header = null;
	private PopupDetail pop = null;
	private Astro astro = null;
	private AstroAdapter adapter = null;
	private ProgressBar progressBar = null;
	private Context mContext = null;
	
	/**
	 * Holds only the keys "item_blogs" and "wallpaper_blogs". Entries persist across replies, so a
	 * reply lacking one key keeps the earlier list for it.
	 */
	private Map<String, List<ObjectListBean>> contentMap = null;
	
	public ConstellationFragment() {
		contentMap = new HashMap<String, List<ObjectListBean>>();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize();
	}

	/**
	 * The adapter is created here so that it already exists when initComponent attaches it to the
	 * list.
	 */
	private void initialize() {
		adapter = new AstroAdapter(getActivity());
		// Falls back to the aries string when no sign name has been saved.
		String name = UserConfig.getInstance().getString(
				ASTRO_CONTENT_KEY, getActivity().getString(R.string.aries));
		Map<String, String> map = new HashMap<String, String>();
		map.put("astro", name);
		sendRequest(map);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		mRootView = inflater.inflate(R.layout.constellation_fragment, container, false);
		initComponent(MyApplication.getAppContext());
		return mRootView;
	}

	/**
	 * The context argument is used only for the header; mContext comes from the activity and is
	 * used for toasts, analytics and back handling.
	 */
	public void initComponent(Context context) {
		mContext = getActivity();
		listView = (ListView) mRootView.findViewById(R.id.constellation_list);
		header = new AstroHeader(context);
		listView.addHeaderView(header);
		listView.setAdapter(adapter);
		header.getDetailBtn().setOnClickListener(this);
		
		progressBar = (ProgressBar) mRootView.findViewById(R.id.progress);
		// The list stays hidden until the Handler receives its first Map reply.
		progressBar.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	/**
	 * handleMessage uses listView and progressBar, so initComponent must run before a reply is
	 * handled. A message whose obj is not a Map is ignored.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.obj instanceof Map<?, ?>) {
				Map<String, Object> dataMap = (Map<String, Object>) msg.obj;
				dispatchContent(dataMap);
				listView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
		}
	};
	@SuppressWarnings("unchecked")
	private void dispatchContent(Map<String, Object> map) {
		// Unboxes directly, so a reply without "status" throws NullPointerException. On any status
		// other than 1 it returns early, yet handleMessage still reveals the list.
		int status = (Integer) map.get("status");
		if (status != 1) {
			Toast.makeText(mContext, R.string.server_error, Toast.LENGTH_LONG).show();
			return;
		}
		
		if (map.get("astro") instanceof Astro) {
			// Kept in a field so checkDetail can pass it to the dialog later.
			astro = (Astro) map.get("astro");
			initDetailContent(astro);
		}
		if (map.get("item_blogs") instanceof List<?>) {
			List<ObjectListBean> itemList = (List<ObjectListBean>) map.get("item_blogs");
			contentMap.put("item_blogs", itemList);
		}
		if (map.get("wallpaper_blogs") instanceof List<?>) {
			List<ObjectListBean> wpList = (List<ObjectListBean>) map.get("wallpaper_blogs");
			contentMap.put("wallpaper_blogs", wpList);
		}
		// Passes the same map instance on each reply, so the adapter sees every stored list.
		adapter.setData(contentMap);
		adapter.notifyDataSetChanged();
	}

	private void initDetailContent(Astro astro) {
		if (astro != null) {
			header.setIcon(astro.getName());
			header.setContent(astro.getContent());
			header.setLuckyColor(astro.getLucky_color());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CONSTELLATION_FRAGMENT");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CONSTELLATION_FRAGMENT");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseResource();
	}

	private void releaseResource() {
		contentMap.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_button:
			MobclickAgent.onEvent(mContext, "ASTRO_DETAIL_CLICK");
			checkDetail();
			break;

		default:
			break;
		}
	}
	
	/**
	 * astro is still null if no valid reply has arrived; layout_id tells the dialog which layout
	 * to inflate.
	 */
	private void checkDetail() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("astro", astro);
		map.put("layout_id", R.layout.popup_detail);
		if (getActivity() != null) {
			MyDialogFragment d = MyDialogFragment.newInstance(getActivity(), map);
			d.show(getFragmentManager(), "dialog");
		}
	}

	@Override
	public void refresh() {
		
	}

	/**
	 * Always returns false, after asking DTUtils to exit when the context is a BaseActivity.
	 */
	@Override
	public boolean onBackPressed() {
		P.log(this, "currentCacheType: " + mContext);
	    if (mContext instanceof BaseActivity) {
			BaseActivity ba = (BaseActivity) mContext; 
			DTUtils.exit(ba);
		}
	    return false;
	}

	/**
	 * TAG names the sender and handler receives the result as a Message.
	 */
	public void sendRequest(Map<String, String> map) {
		UIManager.getInstance().sendRequest(
				ReqCode.REQ_NET_CONSTELLATION,
				TAG,
				handler,
				map);	
	}
}

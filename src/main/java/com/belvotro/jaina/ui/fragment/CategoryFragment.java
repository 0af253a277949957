/*
 * Shows the categories as a list and opens a category's detail fragment on click. onCreate first
 * requests an ad through UIManager; the handler's answer builds the list view, with a
 * CategoryHeader banner only when the reply holds an "ad" value, and only then requests the
 * categories. A category reply with status 1 is appended to the beans and handed to
 * CategoryAdapter, and the progress bar is hidden; any other status shows a server error toast.
 * This order matters because the adapter that handleData fills is created in initListView.
 */
package com.belvotro.jaina.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belvotro.jaina.DTImageLoader;
import com.belvotro.jaina.R;
import com.belvotro.jaina.constant.AppRequest;
import com.belvotro.jaina.constant.FragmentType;
import com.belvotro.jaina.constant.ReqCode;
import com.belvotro.jaina.data.CategoryBean;
import com.belvotro.jaina.ui.UIManager;
import com.belvotro.jaina.ui.activities.BaseActivity;
import com.belvotro.jaina.ui.common.IFController;
import com.belvotro.jaina.ui.view.CategoryHeader;
import com.belvotro.jaina.ui.view.CategoryListItem;
import com.belvotro.jaina.uitl.DTUtils;
import com.belvotro.jaina.uitl.P;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private static final String TAG = "CategoryFragment";

	private View mRootView = null;

	private ProgressBar progressBar = null;

	private CategoryAdapter adapter = null;

	/**
	 * Set only when the host activity implements IFController; onItemClick uses it to switch
	 * fragments.
	 */
	private IFController controller = null;

	/**
	 * Every category received so far; handleData appends and never clears.
	 */
	private List<CategoryBean> beansList = null;

	private DTImageLoader mImageLoader = null;

	private Context context = null;

	public CategoryFragment() {
		beansList = new ArrayList<CategoryBean>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Map<String, String> params = new HashMap<String, String>();
		params.put("adid", "AJA001");
		// The category request is not sent here; it waits for this ad reply in the handler.
		sendRequest(ReqCode.REQ_NET_AD, TAG, handler, params);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.category_fragment, container,
				false);

		initComponent();

		return mRootView;
	}

	private void initComponent() {
		// The host activity serves as context for the adapter, the header, the toasts and the
		// analytics calls.
		context = getActivity();
		mRootView.setBackgroundColor(context.getResources().getColor(
				R.color.dt_black));

		if (context instanceof BaseActivity) {
			mImageLoader = DTImageLoader.getInstance();
		}

		if (context instanceof IFController) {
			controller = (IFController) context;
		}

		progressBar = (ProgressBar) mRootView.findViewById(R.id.progress);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs once per ad reply. The header is added before setAdapter, which older ListView versions
	 * require; with a header, the ListView wraps the adapter, so position 0 becomes the banner.
	 */
	private void initListView(boolean showBanner) {
		adapter = new CategoryAdapter(context);
		ListView listView = (ListView) mRootView.findViewById(R.id.category_list);
		listView.setOnItemClickListener(this);
		
		if (showBanner) {
			CategoryHeader header = new CategoryHeader(context);
			listView.addHeaderView(header);
		}
		listView.setAdapter(adapter);
	}

	private void dispatchContent(Map<String, Object> params) {
		// The reply must carry an Integer "status", as a missing one fails on unboxing. Example:
		// status 1 with a list under "categories" fills the list, while status 0 shows the toast.
		int status = (Integer) params.get("status");
		if (status != 1) {
			Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG)
					.show();
		} else if (params.get("categories") instanceof List<?>) {
			List<CategoryBean> list = (List<CategoryBean>) params
					.get("categories");
			handleData(list);
		}
	}

	private void handleData(List<CategoryBean> list) {
		P.log(this, "CategorySize: " + list.size());
		// adapter exists only after initListView, which the handler runs before the category
		// request is sent.
		beansList.addAll(list);
		adapter.setData(beansList);
		adapter.notifyDataSetChanged();
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void refresh() {

	}

	@Override
	public boolean onBackPressed() {
		// Hands the exit to DTUtils when the host is a BaseActivity; returns false either way.
		if (context instanceof BaseActivity) {
			BaseActivity ba = (BaseActivity) context;
			DTUtils.exit(ba);
		}
		return false;
	}

	private void sendRequest(int reqCode, String tag, Handler handler,
			Map<String, String> params) {
		UIManager.getInstance().sendRequest(reqCode, tag, handler,
				params);
	}

	/**
	 * Created with the fragment, so it runs on the looper of the thread that builds the fragment;
	 * replies are told apart by msg.what.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == AppRequest.REQ_NET_AD.getReqCode()) {
				if (msg.obj instanceof Map<?, ?>) {
					Map<String, Object> params = (Map<String, Object>) msg.obj;
					P.log(this, "go fuck yourself: " + params.get("ad"));
					// A null "ad", including a missing key, means no banner header.
					if (params.get("ad") == null) {
						initListView(false);
					} else {
						initListView(true);
					}
					sendRequest(ReqCode.REQ_NET_CATEGORY, TAG, handler, null);
				}
			} else if (msg.what == AppRequest.REQ_NET_CATEGORY.getReqCode()) {
				if (msg.obj instanceof Map) {
					Map<String, Object> params = (Map<String, Object>) msg.obj;
					dispatchContent(params);
				}
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CategoryBean bean = null;
		// parent.getAdapter() is the adapter the ListView holds, which wraps CategoryAdapter when
		// a header exists, so positions count the header too.
		Object object = parent.getAdapter().getItem(position);
		if (object instanceof CategoryBean) {
			bean = (CategoryBean) object;
		}
		// The banner header has no category behind it
		if (bean == null) {
			return;
		}
		String name = bean.getName();

		/**
		 * 友盟统计接口
		 */
		umengOnEvent(name);

		// The category id becomes the "cate_key" argument of the detail fragment.
		String cate_key = bean.getId();
		Bundle bundle = new Bundle();
		bundle.putString("cate_key", cate_key);
		P.log(this, "onItemClick: " + cate_key);
		controller.changeFragment(FragmentType.CATEGORY_DETAIL_FRAGMENT, this,
				bundle);
	}

	/**
	 * 统计接口，用于统计分类流中包含的选项
	 * @param beanName
	 */
	private void umengOnEvent(String beanName) {
		// The first matching word wins, so order matters: "Black Comics" logs only
		// CATEGORY_BNW_CLICK, and a name matching none logs nothing. A null name throws.
		if (beanName.contains("Illustration")) {
			MobclickAgent.onEvent(context, "CATEGORY_ILLUSTRATION_CLICK");
		} else if (beanName.contains("Landscape")) {
			MobclickAgent.onEvent(context, "CATEGORY_LANDSCAPE_CLICK");
		} else if (beanName.contains("Black")) {
			MobclickAgent.onEvent(context, "CATEGORY_BNW_CLICK");
		} else if (beanName.contains("Comics")) {
			MobclickAgent.onEvent(context, "CATEGORY_COMICS_CLICK");
		} else if (beanName.contains("Movie")) {
			MobclickAgent.onEvent(context, "CATEGORY_MOVIE_CLICK");
		} else if (beanName.contains("Celebrity")) {
			MobclickAgent.onEvent(context, "CATEGORY_CELEBRITY_CLICK");
		} else if (beanName.contains("Words")) {
			MobclickAgent.onEvent(context, "CATEGORY_WORDS_CLICK");
		} else if (beanName.contains("Tilemode")) {
			MobclickAgent.onEvent(context, "CATEGORY_TILEMODE_CLICK");
		} else if (beanName.contains("Moe")) {
			MobclickAgent.onEvent(context, "CATEGORY_MOE_CLICK");
		}
	}

	@Override
	public void onResume() {
		P.log(this, "onResume");
		super.onResume();
		// Paired with onPageEnd in onPause so each visible stretch is timed as one page.
		MobclickAgent.onPageStart("CATEGORY_FRAGMENT");

	}

	@Override
	public void onPause() {
		P.log(this, "onPause");
		super.onPause();
		MobclickAgent.onPageEnd("CATEGORY_FRAGMENT");
	}
	
	@Override
	public void onStop() {
		P.log(this, "onStop");
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		P.log(this, "onDestroy");
	}
	
	/**
	 * Fills list rows with a category name and its wallpaper0 image; getItemId is the position.
	 */
	class CategoryAdapter extends BaseAdapter {
		private Context mContext = null;

		private List<CategoryBean> dataList = null;

		public CategoryAdapter(Context context) {
			mContext = context;
			dataList = new ArrayList<CategoryBean>();
		}

		/**
		 * Appends rather than replaces, so each call adds its list after the earlier ones.
		 */
		public void setData(List<CategoryBean> list) {
			dataList.addAll(list);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CategoryListItem itemView;
			if (convertView == null) {
				itemView = new CategoryListItem(mContext);
				convertView = itemView;
			} else {
				itemView = (CategoryListItem) convertView;
			}

			ImageView imageView = itemView.getImageView();

			String imageUrl = dataList.get(position).getWallpaper0();
			if (position < dataList.size()) {
				itemView.setText(dataList.get(position).getName());
				// The item width is converted from pixels to dip before building the sized image
				// URL.
				String specPath = DTUtils.getSpecImageUrl(imageUrl, DTUtils.px2dip(itemView.getItemWidth()));
				P.log(this, "specPath: " + imageUrl);
				DTImageLoader.getInstance().displayImage(specPath, imageView);
			}
			return convertView;
		}
	}
}

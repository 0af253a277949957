/*
 * Shows an image grid that is filled by asynchronous requests whose replies all arrive as messages
 * on one Handler. With no arguments, onCreate requests the hot list and posts a delayed update
 * check; with a "cate_key" argument it requests that category's list. The handler copies "more"
 * and "next_start" from each reply, appends the returned beans to dataList and passes it to the
 * adapter. Pulling past the end sends the next request with the saved next_start as "start". The
 * reply handling calls reset, which uses the views built in onCreateView.
 */
package com.belvotro.jaina.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belvotro.jaina.R;
import com.belvotro.jaina.constant.AppRequest;
import com.belvotro.jaina.constant.CacheType;
import com.belvotro.jaina.constant.FragmentType;
import com.belvotro.jaina.constant.ReqCode;
import com.belvotro.jaina.data.ObjectListBean;
import com.belvotro.jaina.data.UpdateBean;
import com.belvotro.jaina.data.VersionCheckBean;
import com.belvotro.jaina.helper.UpdateHelper;
import com.belvotro.jaina.ui.PageCache;
import com.belvotro.jaina.ui.UIManager;
import com.belvotro.jaina.ui.activities.BaseActivity;
import com.belvotro.jaina.ui.activities.DetailActivity;
import com.belvotro.jaina.ui.activities.MainActivity;
import com.belvotro.jaina.ui.adapter.CommonImageAdapter;
import com.belvotro.jaina.uitl.DTUtils;
import com.belvotro.jaina.uitl.UserConfig;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Image grid with two modes. With no arguments it loads request REQ_NET_BLOG_HOT and schedules an
 * update check. With a "cate_key" argument it loads that category through request
 * REQ_NET_WALLPAPER_LIST. Pull-from-end pages through either list.
 */
public class ImageGridFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private static final String TAG = "ImageGridFragment";
	/**
	 * Message code for the deferred update check, handled by the handler's last branch rather than
	 * by a request reply.
	 */
	private static final int UPDATE_CHECK = 1000;
	/**
	 * sendEmptyMessageDelayed takes milliseconds, so the update check fires two seconds after
	 * onCreate.
	 */
	private static final int DELAY_TIME = 2000;
	private static final String DETAIL = "detail";
	private View mRootView = null;
	private PullToRefreshGridView mGridView = null;
	private CommonImageAdapter adapter = null;
	private ProgressBar progressBar = null;
	/**
	 * Collects every page received; handleData appends to it, while refresh and onDestroy clear
	 * it.
	 */
	private List<ObjectListBean> dataList = null;
	/**
	 * Paging cursor from the last reply whose "more" was non-zero, sent as "start" on the next
	 * pull; it stays null until such a reply arrives.
	 */
	private String next_start = null;
	private Context context = null;
	private Integer status;
	/**
	 * Last "more" value received; it starts at 0, and a category-mode pull sends nothing while it
	 * is 0.
	 */
	private int more;

	/**
	 * A null bundle selects hot-list mode; a bundle with "cate_key" selects category mode.
	 */
	public static ImageGridFragment newInstance(Bundle bundle) {
		ImageGridFragment f = new ImageGridFragment();
		f.setArguments(bundle);
		return f;
	}

	/**
	 * The list exists from construction, so handleData and refresh can use it without a null
	 * check.
	 */
	public ImageGridFragment() {
		dataList = new ArrayList<ObjectListBean>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		String id = null;
		if (bundle == null) {
			// The first hot-list page is requested with a null param map, so no "start" is sent.
			sendRequest(ReqCode.REQ_NET_BLOG_HOT, TAG,
					handler, null);

			handler.sendEmptyMessageDelayed(UPDATE_CHECK, DELAY_TIME);
		} else {
			id = bundle.getString("cate_key");
			Map<String, String> param = new HashMap<String, String>();
			param.put("cate_key", id);
			sendRequest(ReqCode.REQ_NET_WALLPAPER_LIST, TAG,
					handler, param);
		}
		// The adapter is created here so it already exists when onCreateView attaches it to the
		// grid.
		initialize();
	}

	private void sendRequest(int reqCode, String tag, Handler handler,
			Map<String, String> param) {
		UIManager.getInstance().sendRequest(reqCode, tag,
				handler, param);
	}

	private void initialize() {
		adapter = new CommonImageAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.test, container, false);
		initComponent();
		return mRootView;
	}

	private void initComponent() {
		context = getActivity();
		progressBar = (ProgressBar) mRootView.findViewById(R.id.progress);
		// The spinner stays visible until the first list reply reaches reset.
		progressBar.setVisibility(View.VISIBLE);
		initPullToRefreshGridView();
	}

	private void initPullToRefreshGridView() {
		mGridView = (PullToRefreshGridView) mRootView
				.findViewById(R.id.image_grid);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
		// Only pulling past the bottom fires onRefresh, and that pull is used to load the next
		// page.
		mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mGridView.setScrollingWhileRefreshingEnabled(true);
		mGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// The mode is chosen again from the arguments, just as in onCreate.
						Bundle bundle = getArguments();
						if (bundle == null) {
							Map<String, String> param = new HashMap<String, String>();
							// In hot mode a request is sent on every pull, whatever "more" holds.
							param.put("start", next_start);
							sendRequest(
									ReqCode.REQ_NET_BLOG_HOT, TAG, handler,
									param);
						} else {
							Map<String, String> param = new HashMap<String, String>();
							String id = bundle.getString("cate_key");
							param.put("cate_key", id);
							param.put("start", next_start);
							// 不要再发送请求了
							if (more == 0) {
								Toast.makeText(getActivity(),
										R.string.has_no_more, Toast.LENGTH_SHORT)
										.show();
								reset();
							} else {
								sendRequest(
										ReqCode.REQ_NET_WALLPAPER_LIST, TAG, handler,
										param);
							}
						}
					}
				});

		// Both scroll callbacks are empty, so scrolling has no effect here.
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The instanceof check skips any item that is not an ObjectListBean, and no detail screen
		// is opened for it.
		if (parent.getAdapter().getItem(position) instanceof ObjectListBean) {
			ObjectListBean objectListBean = (ObjectListBean) parent
					.getAdapter().getItem(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable(DETAIL, objectListBean);

			UIManager.getInstance().activityJump(
					getActivity(), DetailActivity.class, false, bundle, 0, 0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("IMAGE_GRID_FRAGMENT");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("IMAGE_GRID_FRAGMENT");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseResource();
	}

	/**
	 * Runs on the thread whose looper the Handler was built on. Replies to both list requests
	 * share the first branch, update replies take the second, and the delayed UPDATE_CHECK takes
	 * the third.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == AppRequest.REQ_NET_BLOG_HOT.getReqCode() || msg.what == AppRequest.REQ_NET_WALLPAPER_LIST.getReqCode()) {
				if (msg.obj instanceof Map) {
					Map dataMap = (Map) msg.obj;
					// When "more" is 0, the rest of the reply is ignored: its beans are not added
					// and next_start keeps its old value. For example, a reply with more=1,
					// next_start "x" and 20 beans grows the grid by 20, and the next pull sends
					// start "x". A later reply with more=0 only calls reset.
					more = (Integer) dataMap.get("more");

					// 没有更多了
					if (more == 0) {
						reset();
					} else {
						// more不为0时，则返回下列数据
						status = (Integer) dataMap.get("status");
						next_start = (String) dataMap.get("next_start");
						List<ObjectListBean> listBeans = (List<ObjectListBean>) dataMap
								.get("object_list_bean");
						handleData(listBeans);
						// reset hides the spinner and ends the pull indicator once the new page is
						// in the adapter.
						reset();
					}
				}
			} else if (msg.what == AppRequest.REQ_NET_UPDATE.getReqCode()) {
				if (msg.obj instanceof Map) {
					// The update dialog is shown only when the bean, its update_version and that
					// version's URL are all non-null.
					VersionCheckBean bean = (VersionCheckBean) ((Map) msg.obj)
							.get("version_check_bean");
					if (bean != null) {
						UpdateBean updateVersion = bean.getUpdate_version();
						if (updateVersion != null
								&& updateVersion.getUrl() != null) {
							UpdateHelper.getInstance(getActivity())
									.showUpdateDialog(updateVersion);
						}
					}
				}
			} else if (msg.what == UPDATE_CHECK) {
				// The "update" setting defaults to 1 when unset, and only the value 1 sends the
				// update request.
				int flag = UserConfig.getInstance().getInt("update",
						1);
				if (flag == 1) {
					sendRequest(ReqCode.REQ_NET_UPDATE, TAG,
							handler, null);
				}
			}
		}
	};

	/**
	 * Shows the grid, hides the spinner and completes the pull animation; it is called after every
	 * list reply and after a refused pull.
	 */
	private void reset() {
		mRootView.setBackgroundColor(context.getResources().getColor(
				R.color.dt_black));
		mGridView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		mGridView.onRefreshComplete();
	}

	/**
	 * A null list leaves the adapter unchanged; otherwise the whole accumulated list is handed
	 * over, not just the new page.
	 */
	private void handleData(List<ObjectListBean> list) {
		if (list != null) {
			dataList.addAll(list);
			adapter.setData(dataList);
			adapter.notifyDataSetChanged();
		}
	}

	private void releaseResource() {
		dataList.clear();
	}

	/**
	 * The list is cleared and re-requested with REQ_NET_BLOG_HOT and no "start", whatever the
	 * arguments.
	 */
	@Override
	public void refresh() {
		// The grid is hidden and the spinner shown until the reply reaches reset. next_start and
		// more are not cleared here; a reply with non-zero "more" overwrites them.
		progressBar.setVisibility(View.VISIBLE);
		mGridView.setVisibility(View.GONE);
		dataList.clear();
		adapter.setData(dataList);
		adapter.notifyDataSetChanged();
		sendRequest(ReqCode.REQ_NET_BLOG_HOT, TAG,
				handler, null);
	}

	@Override
	public boolean onBackPressed() {
		/** 如果传递了值，代表从category页面跳转过来 */
		if(getArguments() == null){
			if (context instanceof BaseActivity) {
				BaseActivity ba = (BaseActivity) context;
				DTUtils.exit(ba);
			}
		} else {
			back();
		}
		return false;
	}

	private void back() {
		// PageCache supplies the category fragment that replaces this one in R.id.content_frame,
		// and MainActivity's current type is set to CATEGORY_FRAGMENT before the swap.
		BaseFragment bf = PageCache.getInstance().back(CacheType.CATEGORY);
		if (context instanceof MainActivity) {
			MainActivity ma = (MainActivity) context;
			ma.setCurrentFragmentType(FragmentType.CATEGORY_FRAGMENT);
		}

		UIManager.getInstance().removeFragment(
				getActivity(),
				R.id.content_frame,
				this,
				bf, 0, 0);

	}

}

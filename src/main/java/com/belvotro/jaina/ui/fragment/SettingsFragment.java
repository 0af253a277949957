/*
 * Shows a four-row settings list whose taps clear the image disk cache, open the app's store page,
 * start the feedback screen or open the about screen. initComponent, run from onCreateView, fills
 * the label list, gives the adapter a copy and wires the click and long-click listeners. Cache
 * clearing runs on a worker thread and reports back through the handler field, so the progress bar
 * and toast are changed on the thread that built the fragment. Page analytics start in onResume
 * and end in onPause.
 */
package com.belvotro.jaina.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotro.jaina.DTImageLoader;
import com.belvotro.jaina.R;
import com.belvotro.jaina.constant.What;
import com.belvotro.jaina.ui.UIManager;
import com.belvotro.jaina.ui.activities.AboutActivity;
import com.belvotro.jaina.uitl.DTUtils;
import com.belvotro.jaina.uitl.P;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private static final String THUMBS = "/thumbs/";
	private View mRootView = null;
	private ListView settingsList = null;
	private List<String> list = null;
	private SettingsAdapter adapter = null;
	private FeedbackAgent feedbackAgent = null;
	private Context context = null;
	private ProgressBar progressBar = null;
	/**
	 * Created in a field initializer, so this Handler is bound to the looper of the thread that
	 * constructs the fragment; messages from the clearing thread are handled there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent when the disk cache has been cleared
			case What.MESSAGE_CLEAN_CAHCHE:
				// Hides the progress bar that onItemClick showed before clearCache started.
				progressBar.setVisibility(View.GONE);
				Toast.makeText(context, R.string.clean_success,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public SettingsFragment() {
		list = new ArrayList<String>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.settings_fragment, container,
				false);
		initComponent();

		return mRootView;
	}

	/**
	 * It is called to initialize components
	 */
	private void initComponent() {

		// Kept for the toasts in the handler and the long-click listener.
		context = getActivity();
		String cleanCache = getActivity().getString(R.string.clean_cache);
		String appraise = getActivity().getString(R.string.appraise);
		String feedBack = getActivity().getString(R.string.feedback);
		String about = getActivity().getString(R.string.about);

		// The order of these four entries fixes positions 0 to 3, which onItemClick and the
		// long-click handler test. A rebuilt view starts the list again.
		list.clear();
		list.add(cleanCache);
		list.add(appraise);
		list.add(feedBack);
		list.add(about);

		progressBar = (ProgressBar) mRootView.findViewById(R.id.progress);

		adapter = new SettingsAdapter(getActivity());
		// setData copies the entries into the adapter's own list, so later changes to list show
		// only after another setData.
		adapter.setData(list);

		settingsList = (ListView) mRootView.findViewById(R.id.settings_list);
		settingsList.setAdapter(adapter);
		settingsList.setOnItemClickListener(this);

		settingsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (position == 3) {
					Toast.makeText(context, R.string.channel_name,
							Toast.LENGTH_LONG).show();
				}
				// Returning false leaves the long press unconsumed, so a normal item click can
				// still follow the toast.
				return false;
			}
		});

		feedbackAgent = new FeedbackAgent(getActivity());

		// Syncs feedback with the feedback service each time the view is built.
		feedbackAgent.sync();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItemId returns the position itself, so pos is the tapped row: tapping the third row
		// gives 2 and opens feedback.
		long pos = parent.getAdapter().getItemId(position);

		if (pos == 0) {
			progressBar.setVisibility(View.VISIBLE);
			clearCache();
		} else if (pos == 1) {
			// The market scheme asks an installed store app for this package's page; if none
			// handles it, the catch below shows a toast instead of crashing.
			Uri uri = Uri.parse("market://details?id="
					+ getActivity().getPackageName());
			P.log(this, uri.toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				getActivity().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getActivity(), R.string.market_not_found,
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} else if (pos == 2) {
			feedbackAgent.startFeedbackActivity();
		} else if (pos == 3) {
			UIManager.getInstance().activityJump(getActivity(),
					AboutActivity.class);
		}
	}

	private class SettingsAdapter extends BaseAdapter {

		private Context mContext = null;
		private List<String> dataList = null;
		private LayoutInflater inflater = null;

		public SettingsAdapter(Context context) {
			mContext = context;
			dataList = new ArrayList<String>();
			inflater = LayoutInflater.from(mContext);
		}

		public void setData(List<String> list) {
			dataList.clear();
			dataList.addAll(list);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null past the end instead of throwing.
			return position < dataList.size() ? dataList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// A new row inflates its layout once and stores the TextView in a holder tag; a
			// recycled row reuses that holder and only gets new text.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.setting_list_item, null);
				holder.textView = (TextView) convertView
						.findViewById(R.id.settings_text);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.textView.setText(dataList.get(position));

			return convertView;
		}

		class ViewHolder {
			TextView textView;
		}
	}

	@Override
	public void refresh() {
	}

	/**
	 * It is called to clear cache
	 */
	private void clearCache() {
		// With no cache directory set, no thread starts and no message is sent.
		if (DTUtils.CACHE_DIR != null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					P.log(this, "files: " + DTUtils.CACHE_DIR);

					// Clearing the disk cache touches files, so it runs on this worker thread
					// rather than the UI thread.
					DTImageLoader.getInstance().getImageLoader()
							.clearDiskCache();

					// The handler receives this on its own thread and hides the progress bar
					// there.
					Message msg = Message.obtain();
					msg.what = What.MESSAGE_CLEAN_CAHCHE;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	@Override
	public boolean onBackPressed() {
		// Closes the host activity itself when back is pressed.
		getActivity().finish();
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SETTINGS_FRAGMENT");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SETTINGS_FRAGMENT");
	}
}

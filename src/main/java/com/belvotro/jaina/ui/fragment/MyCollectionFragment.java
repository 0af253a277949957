/*
 * Shows the user's collected images as a square two-column grid, or a blank view when the
 * collection is empty. Entities come from PersistentHelper, and their keys are copied into
 * collectedItems. The inner adapter turns each key into an image URL, and a tap opens
 * DetailActivity with the entity at that position. flag records whether the view was just built:
 * building sets it, a tap clears it, and onResume re-reads the collection only when it is 0.
 */
package com.belvotro.jaina.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvotro.jaina.DTImageLoader;
import com.belvotro.jaina.MyApplication;
import com.belvotro.jaina.R;
import com.belvotro.jaina.data.CollectionEntity;
import com.belvotro.jaina.helper.PersistentHelper;
import com.belvotro.jaina.ui.UIManager;
import com.belvotro.jaina.ui.activities.BaseActivity;
import com.belvotro.jaina.ui.activities.DetailActivity;
import com.belvotro.jaina.ui.view.RecyclingImageView;
import com.belvotro.jaina.uitl.DTUtils;
import com.belvotro.jaina.uitl.P;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private static final String COLLECTED_ITEM = "collected_item";
	private static final String TAG = "MyCollectionFragment";
	private View mRootView = null;
	private GridView mGridView = null;
	private LinearLayout blank = null;
	private CollectionAdapter adapter = null;
	private List<CollectionEntity> entities = null;
	/**
	 * Parallel to entities by index, since item i is entities.get(i).getKey(); onItemClick relies
	 * on this order.
	 */
	private List<String> collectedItems = null;
	private Context context = null;
	private int flag = 0;

	public MyCollectionFragment() {
		collectedItems = new ArrayList<String>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.collection_grid, container,
				false);
		prepareData();
		return mRootView;
	}

	private void prepareData() {
		context = getActivity();
		mRootView.setBackgroundColor(context.getResources().getColor(
					R.color.dt_black));
		blank = (LinearLayout) mRootView.findViewById(R.id.blank_collection);
		mGridView = (GridView) mRootView.findViewById(R.id.gridView);

		// A non-zero flag stops the first onResume after the view is built from reading the
		// collection a second time.
		flag++;
		checkVisibleView();
	}

	private void checkVisibleView() {
		if (hasCollection()) {
			blank.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);

			collectedItems.clear();
			entities = PersistentHelper.getInstance().getCollectedItem();
			for (CollectionEntity entity : entities) {
				String keyUrl = entity.getKey();
				collectedItems.add(keyUrl);
			}

			initGridView();
		} else {
			blank.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
		}
	}

	private void initGridView() {
		adapter = new CollectionAdapter(context);
		adapter.setData(collectedItems);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
		if (mGridView.getViewTreeObserver() != null) {
			// The layout listener is empty, so registering it has no effect.
			mGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (flag == 0) {
			refresh();
		}
		MobclickAgent.onPageStart("MY_COLLECTION_FRAGMENT");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MY_COLLECTION_FRAGMENT");
	}

	private boolean hasCollection() {
		List<CollectionEntity> list = PersistentHelper.getInstance()
				.getCollectedItem();
		// A null list and an empty list both count as no collection.
		return list != null && !list.isEmpty();
	}

	@Override
	public void refresh() {
		// entities is reloaded before the keys are rebuilt, so it keeps the same order as
		// collectedItems.
		entities = PersistentHelper.getInstance().getCollectedItem();
		if (!hasCollection()) {
			blank.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
		} else {
			blank.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			collectedItems.clear();
			for (CollectionEntity entity : entities) {
				String keyUrl = entity.getKey();
				collectedItems.add(keyUrl);
			}
			// The page was built empty, so it has no grid adapter yet.
			if (adapter == null) {
				initGridView();
			}
			adapter.setData(collectedItems);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back always returns false; from a BaseActivity it exits through DTUtils.exit.
		if (context instanceof BaseActivity) {
			P.log(this, "onCollectionBack.onBackPress");
			BaseActivity ba = (BaseActivity) context;
			DTUtils.exit(ba);
		}
		return false;
	}

	private class CollectionAdapter extends BaseAdapter {
		private Context mContext = null;
		private List<String> dataList = null;
		private int mItemHeight = 0;
		private AbsListView.LayoutParams mImageViewLayoutParams;

		private CollectionAdapter(Context context) {
			mContext = context;
			dataList = new ArrayList<String>();
			// Cell side is half of the screen width minus DTUtils.dip2px(6), with integer
			// division. For example, a 720-pixel screen where dip2px(6) returns 12 gives
			// (720-12)/2 = 354 pixels per square cell.
			final int width = (MyApplication.SCREEN_WIDTH - DTUtils.dip2px(6)) / 2;
			mImageViewLayoutParams = new AbsListView.LayoutParams(
					width, width);
		}

		private void setData(List<String> list) {
			// The adapter keeps its own copy, so clearing collectedItems in refresh has no effect
			// on the grid until setData runs again.
			dataList.clear();
			dataList.addAll(list);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// An out-of-range position returns null instead of throwing.
			return position < dataList.size() ? dataList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The id equals the position, and onItemClick uses it as an index into entities.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = null;
			if (convertView == null) {
				imageView = new RecyclingImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(mImageViewLayoutParams);
			} else {
				imageView = (ImageView) convertView;
			}

			// mItemHeight stays 0 in this class, so any view whose height is not 0 is given the
			// shared square params again.
			if (imageView.getLayoutParams().height != mItemHeight) {
				imageView.setLayoutParams(mImageViewLayoutParams);
			}

			if (position < dataList.size()) {
				// Each key is passed to DTUtils.getSpecImageUrl to build the URL that
				// DTImageLoader displays.
				String specPath = DTUtils.getSpecImageUrl(dataList.get(
						position), 177);
				DTImageLoader.getInstance().displayImage(specPath,
						imageView);
			}
			return imageView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clearing flag makes onResume re-read the collection when the user comes back from the
		// detail screen.
		flag = 0;
		int pos = ((int) parent.getAdapter().getItemId(position));
		Bundle bundle = new Bundle();
		bundle.putSerializable(COLLECTED_ITEM, entities.get(pos));
		P.log(this, "entities.get(pos).getId(): " + entities.get(pos).getId());
		UIManager.getInstance().activityJump(
				getActivity(), DetailActivity.class, false, bundle, 0, 0);
	}

}

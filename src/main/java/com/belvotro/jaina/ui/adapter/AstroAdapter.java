/*
 * Fills a list whose rows each pair a title with a grid of beans: row 0 shows the entries under
 * "wallpaper_blogs" and row 1 those under "item_blogs". getView reuses row views through a
 * ViewHolder, then paint sets the title, picks the row's click handling, gives the grid a freshly
 * built CommonImageAdapter, and hooks the grid's scroll and global-layout callbacks to
 * keepImageSize. setData replaces the map without notifying, so the caller must refresh the list
 * afterwards.
 */
package com.belvotro.jaina.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotro.jaina.R;
import com.belvotro.jaina.data.ObjectListBean;
import com.belvotro.jaina.ui.UIManager;
import com.belvotro.jaina.ui.activities.DetailActivity;
import com.belvotro.jaina.ui.activities.MainActivity;
import com.belvotro.jaina.ui.activities.WebViewActivity;
import com.belvotro.jaina.ui.view.NoScrollGridView;
import com.belvotro.jaina.uitl.P;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AstroAdapter extends BaseAdapter {

	private Context mContext = null;

	/**
	 * Keyed by section name; putAll in setData copies only the mapping, so the bean lists stay
	 * shared with the caller.
	 */
	private Map<String, List<ObjectListBean>> data = null;
	
	private LayoutInflater inflater = null;
	
	private static final String DETAIL = "detail";

	public AstroAdapter(Context context) {
		mContext = context;
		data = new HashMap<String, List<ObjectListBean>>();
		inflater = LayoutInflater.from(context);
	}

	public void setData(Map<String, List<ObjectListBean>> data) {
		this.data.clear();
		this.data.putAll(data);
	}

	@Override
	public int getCount() {
		// One row per map entry, while pos2Key only yields keys for rows 0 and 1.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Clicks are served from each grid's own adapter, so rows expose no item here.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.constellation_item, null);

			holder.title = (TextView) convertView.findViewById(R.id.title_text);
			holder.gridView = (NoScrollGridView) convertView
					.findViewById(R.id.constellation_grid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		paint(position, holder);
		return convertView;
	}

	class ViewHolder {
		private TextView title;
		private NoScrollGridView gridView;
		private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	}	
	
	/**
	 * Runs on every getView, recycled rows included, so each listener is replaced rather than
	 * added to.
	 */
	private void paint(int position, final ViewHolder holder) {
		paintTitle(position, holder);

		String key = pos2Key(position);

		List<ObjectListBean> list = data.get(key);

		setOnItemClickListener(position, holder);

		// A new grid adapter per bind; the scroll and layout callbacks below capture this
		// instance, so they act on the row's current contents.
		final CommonImageAdapter adapter = new CommonImageAdapter(mContext);

		holder.gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				P.log(this, "conGrid.onScrollStateChanged");
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				P.log(this, "conGrid.onScroll");
				keepImageSize(holder, adapter);
			}
		});

		if (holder.gridView.getViewTreeObserver() != null) {
			// A recycled row drops the listener of its previous bind.
			holder.gridView.getViewTreeObserver().removeGlobalOnLayoutListener(holder.layoutListener);
			// Kept in the holder so the next bind can find and remove it; without that, each
			// recycle would leave one more callback on the grid.
			holder.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					keepImageSize(holder, adapter);
				}
			};
			holder.gridView.getViewTreeObserver().addOnGlobalLayoutListener(holder.layoutListener);
			P.log(this, "ListSize: " + list.size());
			// The data goes in before the adapter is attached; list must be non-null here, since
			// both size() and setData read it.
			adapter.setData(list);
			holder.gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Sets the grid's click handling, which logs the row's analytics event on each click:
	 * row 0 opens the detail page, row 1 opens the item's source link.
	 */
	private void setOnItemClickListener(int position, final ViewHolder holder) {
		if (position == 0) {
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					MobclickAgent.onEvent(mContext, "ASTRO_WALLPAPER_CLICK");
					P.log(this, "setOnItemClickListener");
					// The grid holds a CommonImageAdapter, whose getItem returns the bean at that
					// cell; any other item is skipped.
					if (parent.getAdapter().getItem(position) instanceof ObjectListBean) {
						ObjectListBean bean = (ObjectListBean) parent
								.getAdapter().getItem(position);
						Bundle bundle = new Bundle();
						bundle.putSerializable(DETAIL, bean);

						// Navigation happens only when the adapter was built with a MainActivity;
						// any other context just logs the event.
						if (mContext instanceof MainActivity) {
							MainActivity ma = (MainActivity) mContext;
							UIManager.getInstance().activityJump(ma,
									DetailActivity.class, false, bundle, 0, 0);
						}
					}
				}
			});
		} else if (position == 1) {
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					MobclickAgent.onEvent(mContext, "ASTRO_GOODS_CLICK");
					P.log(this, "gridView2: " + position);
					if (parent.getAdapter().getItem(position) instanceof ObjectListBean) {
						ObjectListBean bean =
								(ObjectListBean) parent.getAdapter().getItem(position);
						String url = bean.getSource_link();
						Bundle bundle = new Bundle();
						bundle.putString("url", url);
						if (mContext instanceof MainActivity) {
							MainActivity ma = (MainActivity) mContext;
							UIManager.getInstance().activityJump(ma,
									WebViewActivity.class, false, bundle, 0, 0);
						}
					}
				}
			});
		}
	}

	/**
	 * Reads the thumbnail size and spacing dimension resources as whole pixels; it is called on
	 * each grid scroll and each global layout of the grid.
	 */
	private void keepImageSize(ViewHolder holder, CommonImageAdapter adapter) {
		Resources res = mContext.getResources();
		int imageSize = res.getDimensionPixelSize(R.dimen.image_thumbnail_size);
		int imageMargin = res
				.getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
	}

	/**
	 * Rows other than 0 and 1 keep whatever title the recycled view last showed.
	 */
	private void paintTitle(int position, ViewHolder holder) {
		switch (position) {
		case 0:
			holder.title.setText(R.string.lucky_wallpaper);
			break;
		case 1:
			holder.title.setText(R.string.lucky_things);
			break;
		default:
			break;
		}
	}

	/**
	 * Any row other than 0 or 1 gets null, and data.get(null) then finds nothing unless a null key
	 * was stored.
	 */
	private String pos2Key(int position) {
		String key = null;
		switch (position) {
		case 0:
			key = "wallpaper_blogs";
			break;
		case 1:
			key = "item_blogs";
			break;
		default:
			break;
		}
		return key;
	}	
}

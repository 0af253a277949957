/*
 * Binds each bean to a reused ConstellationGridItem cell: getView reads the cell's image height,
 * hands it to the custom loader when one exists, turns the photo path into a sized URL through
 * DTUtils.getSpecImageUrl and loads it into the cell's ImageView. setData swaps the list contents
 * without notifying, so callers follow it with notifyDataSetChanged, as AstroAdapter does.
 */
package com.belvotro.jaina.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvotro.jaina.DTImageLoader;
import com.belvotro.jaina.data.ObjectListBean;
import com.belvotro.jaina.ui.util.ImageLoader;
import com.belvotro.jaina.ui.view.ConstellationGridItem;
import com.belvotro.jaina.uitl.DTUtils;
import com.belvotro.jaina.uitl.P;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter that loads each bean's photo into a cell sized by the cell itself, through the
 * given ImageLoader, or through DTImageLoader when none is given.
 */
public class CommonImageAdapter extends BaseAdapter {

	private Context mContext = null;

	private List<ObjectListBean> datalist = null;

	private ImageLoader imageLoader = null;
	
    private AbsListView.LayoutParams mImageViewLayoutParams;

	public CommonImageAdapter(Context context) {
		this(context, null);
	}

	public CommonImageAdapter(Context context, ImageLoader loader) {
		mContext = context;
		datalist = new ArrayList<ObjectListBean>();
		imageLoader = loader;
		mImageViewLayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Replaces the contents of the adapter's own list; only the references are copied, and a null
	 * argument makes addAll throw.
	 */
	public void setData(List<ObjectListBean> dataList) {
		datalist.clear();
		datalist.addAll(dataList);
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean itself, which the click listeners in AstroAdapter depend on.
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConstellationGridItem item;
		if (convertView == null) {
			item = new ConstellationGridItem(mContext);
			convertView = item;
		} else {
			item = (ConstellationGridItem) convertView;
		}
		ImageView imageView = item.getImageView();
		
		int itemHeight = item.getImage_height();
		
		// Set before loadImage, so the load below runs with this cell's height.
		if (imageLoader != null) {
			imageLoader.setImageSize(itemHeight);
		}

		P.log(this, "ImageHeight: " + item.getImage_height());

		String imageUrl = datalist.get(position).getPhoto().getPath();

		// The same fixed 177.0F is passed for every cell, whatever its measured height.
		String specPath = DTUtils.getSpecImageUrl(imageUrl, 177.0F);

		if (imageLoader != null) {
			imageLoader.loadImage(specPath, imageView);
		} else {
			DTImageLoader.getInstance().displayImage(specPath, imageView);
		}
		return convertView;
	}
}

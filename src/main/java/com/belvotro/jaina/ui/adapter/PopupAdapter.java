/*
 * Fills a grid of star-sign cells: a position from 0 to 11 becomes a sign's string resource
 * through pos2title, and that resource id is also the key into items, which yields the icon
 * resource. Each cell gets the icon as its background and the sign name as its text, with views
 * reused through a ViewHolder.
 */
package com.belvotro.jaina.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotro.jaina.R;

import java.util.HashMap;
import java.util.Map;

public class PopupAdapter extends BaseAdapter {

	private Context mContext = null;

	private LayoutInflater inflater = null;

	private Map<Integer, Integer> items = null;

	public PopupAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		items = new HashMap<Integer, Integer>();
	}

	/**
	 * Merges into the existing map without clearing it, so keys given earlier stay; the cell count
	 * is the map size, and nothing is notified.
	 */
	public void setData(Map<Integer, Integer> items) {
		this.items.putAll(items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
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
			convertView = inflater.inflate(R.layout.popup_grid_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.name = (TextView) convertView.findViewById(R.id.con_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		paintItem(position, holder);
		return convertView;
	}

	private void paintItem(int position, final ViewHolder holder) {
		int res = pos2title(position);
		// The map must hold an entry for every title id shown, since a missing key returns null
		// and unboxing it into int throws NullPointerException; a position past 11 gives res 0,
		// which would need a key of 0.
		int iconRes = items.get(res);
		holder.icon.setBackgroundResource(iconRes);
		holder.name.setText(res);
	}

	/**
	 * Positions 0 to 11 follow zodiac order from Aries to Pisces; any other value returns 0.
	 */
	private int pos2title(int id) {
		int res = 0;
		switch (id) {
		case 0:
			res = R.string.aries;
			break;
		case 1:
			res = R.string.taurus;
			break;
		case 2:
			res = R.string.gemini;
			break;
		case 3:
			res = R.string.cancer;
			break;
		case 4:
			res = R.string.leo;
			break;
		case 5:
			res = R.string.virgo;
			break;
		case 6:
			res = R.string.libra;
			break;
		case 7:
			res = R.string.scorpio;
			break;
		case 8:
			res = R.string.sagittarius;
			break;
		case 9:
			res = R.string.capricorn;
			break;
		case 10:
			res = R.string.aquarius;
			break;
		case 11:
			res = R.string.pisces;
			break;
		default:
			break;
		}
		return res;
	}

	class ViewHolder {
		public ImageView icon = null;
		public TextView name = null;
	}
}

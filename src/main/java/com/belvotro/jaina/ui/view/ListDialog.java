/*
 * Shows a bottom-anchored, slide-in dialog with a title, a list of text rows (each with an
 * optional icon) and a cancel button, and reports the outcome through Listener. The constructors
 * store the data, then call the base class's createView() and its window animation and gravity
 * setters. getView() builds the content from those fields and installs an inner adapter that turns
 * each entry of items into one row. Picking a row or pressing cancel first dismisses the dialog
 * and then calls the matching Listener method, so a null listener would throw on either action.
 */
package com.belvotro.jaina.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotro.jaina.MyApplication;
import com.belvotro.jaina.R;

public class ListDialog extends DTDialog {
	private String title;
	private String[] items;
	/**
	 * Null unless the icon constructor is used; when set, it needs at least items.length entries,
	 * since each row reads icons[position].
	 */
	private int[] icons;
	private Context context;

	public interface Listener {
		void onCancel();

		void onItemClick(int index);
	}

	private Listener listener;

	public ListDialog(Context context, String title, String[] items, Listener listener) {
		super(context, R.style.DT_DIALOG_THEME_SLIDE);
		this.title = title;
		this.items = items;
		this.listener = listener;
		this.context = context;
		// All fields are assigned before this call, since getView() reads them.
		super.createView();
		super.setWindowAnimations(R.style.DT_ANIMATIONS_SLIDE_FROM_BOTTOM);
		super.setWindowGravity(Gravity.BOTTOM);
	}

	public ListDialog(Context context, int titleStrResId, String[] items, Listener listener) {
		// Resolves the resource string first, so the result matches the String-title constructor
		// with icons left null.
		this(context, context.getString(titleStrResId), items, listener);
	}

	public ListDialog(Context context, String title, int[] icons, String[] items, Listener listener) {
		super(context, R.style.DT_DIALOG_THEME_SLIDE);
		this.title = title;
		this.icons = icons;
		this.items = items;
		this.listener = listener;
		this.context = context;
		super.createView();
		super.setWindowAnimations(R.style.DT_ANIMATIONS_SLIDE_FROM_BOTTOM);
		super.setWindowGravity(Gravity.BOTTOM);
	}

	@Override
	protected View getView() {
		View view = LayoutInflater.from(context).inflate(R.layout.dt_dialog_list, null);
		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(title);
		ListView lv = (ListView) view.findViewById(R.id.lv_menu);
		// Forces the list to the full screen width in pixels, whatever width the layout declares.
		lv.getLayoutParams().width = MyApplication.SCREEN_WIDTH;
		lv.setAdapter(new LVAdapter());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				listener.onItemClick(position);
			}
		});
		// The delaying listener ignores further taps for 500 ms after the first, so a quick double
		// tap calls onCancel once.
		bt_cancel.setOnClickListener(new OnClickListenerDelay() {
					@Override
					public void onClickDelay(View view) {
						dismiss();
						listener.onCancel();
					}
				});
		return view;
	}

	private class LVAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// The icon row layout is used only when icons exist, because only that branch then
			// looks up iv_icon.
			if (icons != null) {
				view = LayoutInflater.from(ListDialog.this.context).inflate(R.layout.dt_dialog_list_item1, null);
			} else {
				view = LayoutInflater.from(ListDialog.this.context).inflate(R.layout.dt_dialog_list_item2, null);
			}
			if (icons != null) {
				ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
				iv_icon.setImageResource(icons[position]);
			}
			TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
			tv_item.setText(items[position]);
			return view;
		}
	}

}

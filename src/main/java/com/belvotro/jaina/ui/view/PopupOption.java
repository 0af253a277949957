/*
 * Shows a popup with a titled grid of choices. The constructor copies the given Integer-to-Integer
 * map, inflates constellation_choice from the application context and hands the copy to a
 * PopupAdapter that backs the GridView. The popup spans the full width, wraps its content height
 * and registers itself as the grid's item-click listener.
 */
package com.belvotro.jaina.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvotro.jaina.MyApplication;
import com.belvotro.jaina.R;
import com.belvotro.jaina.ui.adapter.PopupAdapter;

import java.util.HashMap;
import java.util.Map;

public class PopupOption extends PopupWindow implements PopupWindow.OnDismissListener,AdapterView.OnItemClickListener {
    private View contentView = null;
    private TextView title = null;
    private GridView gridView = null;
    private Map<Integer,Integer> data = null;
    private PopupAdapter adapter = null;

    public PopupOption(Map<Integer,Integer> map){
        // The copy keeps later changes to the caller's map away from the adapter; a null map
        // throws here in putAll.
        data = new HashMap<>();
        data.putAll(map);
        init();
    }

    private void init() {
        // No context is passed in, so the application context is used for inflation and for the
        // adapter.
        contentView = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.constellation_choice, null, false);
        title = (TextView)contentView.findViewById(R.id.pop_title);
        title.setText(R.string.choose_constellation);
        gridView = (GridView)contentView.findViewById(R.id.grid);
        gridView.setOnItemClickListener(this);
        initGridView();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
    }

    private void initGridView() {
        adapter = new PopupAdapter(MyApplication.getAppContext());
        adapter.setData(data);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}

/*
 * A list row view that inflates R.layout.cate_list_item and sizes it to the full screen width and
 * half that height. It exposes the cover ImageView and a caption setter. It also reports the
 * computed size so callers can request images at matching dimensions.
 */
package com.belvotro.jaina.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotro.jaina.R;

public class CategoryListItem extends LinearLayout{

    private RelativeLayout contentView = null;
    private ImageView imageView = null;
    private TextView textView = null;
    private int itemWidth = 0;
    private int itemHeight = 0;

    public CategoryListItem(Context context) {
        this(context, null);
    }

    public CategoryListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniContentView(context);
    }

    /**
     * Sizing needs an Activity to read display metrics. For example, 1080 px wide gives 1080×540.
     * With any other context the layout is not added, and itemWidth and itemHeight stay 0.
     */
    private void iniContentView(Context context) {
        contentView = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.cate_list_item, null);
        if(context instanceof Activity) {
            Activity activity = (Activity)context;
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            int width = dm.widthPixels;
            int height = width / 2;
            itemWidth = width;
            itemHeight = height;
            LayoutParams lp = new LayoutParams(width, height);
            addView(contentView, lp);
        }

        initComponent();
    }

    /**
     * Adds nothing beyond the superclass call; the content is built in the constructor, not from
     * XML inflation.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initComponent() {
        imageView = (ImageView)contentView.findViewById(R.id.album_cover);
        textView = (TextView)contentView.findViewById(R.id.cover_text);
    }

    /**
     * Returns the cover view so callers can load an image into it, for example at getItemWidth by
     * getItemHeight.
     */
    public ImageView getImageView() {
        return imageView;
    }

    public void setText(String s) {
        textView.setText(s);
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }
}

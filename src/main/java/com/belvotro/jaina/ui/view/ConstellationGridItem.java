/*
 * A grid cell view that inflates R.layout.grid_item into this LinearLayout and exposes its
 * ImageView. From the screen width it computes a square size for a two-column grid and stores it
 * for callers. The content itself is laid out at MATCH_PARENT rather than that size.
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

import com.belvotro.jaina.R;

public class ConstellationGridItem extends LinearLayout {

    private RelativeLayout contentView = null;
    private ImageView imageView = null;
    private int image_width;
    private int image_height;

    public ConstellationGridItem(Context context) {
        this(context, null);
    }

    public ConstellationGridItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniContentView(context);
    }

    private void iniContentView(Context context) {
        contentView = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.grid_item, null);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Takes 12 px off the screen width and splits the rest in two, with height equal to
            // width. For example, 1080 px gives 534×534. With a non-Activity context the content
            // is not added, and both sizes stay 0.
            int width = (dm.widthPixels - 12) /2;
            int height = width;
            image_width = width;
            image_height = height;
            // The computed size is not applied here; it is only reported through getImage_width
            // and getImage_height.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            addView(contentView, lp);
        }

        initComponent();

    }

    /**
     * Must run after contentView is inflated, so getImageView returns the grid_image view.
     */
    private void initComponent() {
        imageView = (ImageView)contentView.findViewById(R.id.grid_image);


    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getImage_width() {
        return image_width;
    }

    public int getImage_height() {
        return image_height;
    }
}

/*
 * An ad banner header: a ViewPager of ad pages with a row of dot indicators under it. Building the
 * view asks UIManager for ad list "AJA001" through a request tagged TAG, with results coming back
 * to the handler. handleMessage takes a Map, and dispatchData adds one dot and one page per
 * AdBean. Changing pages moves the selected dot to the new position. Tapping a page opens
 * WebViewActivity with that ad's target as "url" and records an AD_CLICK analytics event.
 */
package com.belvotro.jaina.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotro.jaina.DTImageLoader;
import com.belvotro.jaina.R;
import com.belvotro.jaina.constant.ReqCode;
import com.belvotro.jaina.data.AdBean;
import com.belvotro.jaina.ui.UIManager;
import com.belvotro.jaina.ui.activities.MainActivity;
import com.belvotro.jaina.ui.activities.WebViewActivity;
import com.belvotro.jaina.uitl.DTUtils;
import com.belvotro.jaina.uitl.P;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryHeader extends LinearLayout implements
        View.OnClickListener,ViewPager.OnPageChangeListener{

    /**
     * Passed as the request tag in sendRequest.
     */
    private static final String TAG = "CategoryFragment";

    private RelativeLayout contentView;
    private Context mContext;
    private ImageAdapter adapter;
    private LinearLayout ptrPanel;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so
     * dispatchData runs on that thread. Messages whose obj is not a Map are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.obj instanceof Map){
                @SuppressWarnings("unchecked")
                Map<String, Object> data = (Map<String, Object>) msg.obj;
                P.log(this, "AstroHeader: " + data.get("ad"));
                dispatchData(data);
            }
        }
    };

    public CategoryHeader(Context context) {
        this(context, null);
    }


    /**
     * Each new instance sends its own ad request straight away, even before the view is shown.
     */
    public CategoryHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        iniContentView(context);
        sendRequest("AJA001");
    }

    /**
     * The banner is sized to the screen: height = width*5/8, so 1080 px wide gives 675 px. With a
     * non-Activity context, contentView is inflated but never added. initComponent still wires it
     * up.
     */
    private void iniContentView(Context context) {
        contentView = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.category_header, null);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = width*5/8;
            LinearLayout.LayoutParams lp = new LayoutParams(width, height);
            addView(contentView, lp);
        }
        initComponent();
    }


    private void initComponent() {
        ptrPanel = (LinearLayout)contentView.findViewById(R.id.ptr_panel);

        adapter = new ImageAdapter(mContext);

        ViewPager header = (ViewPager)contentView.findViewById(R.id.header);
        header.setAdapter(adapter);
        header.setOnPageChangeListener(this);
    }


    ////////处理数据逻辑////////////////////////////////////////////
    private void dispatchData(Map<String, Object> data) {
        // The cast is unchecked; a missing or null "ad" entry leaves everything unchanged, and an
        // empty list adds nothing.
        List<AdBean> ab = (List<AdBean>)data.get("ad");
        if (ab != null) {
            int dataLength = ab.size();
            // Both calls append to what is already there, so the dot count and the page count stay
            // equal only while every response goes through this same path.
            setPtrImage(dataLength);
            adapter.setData(ab);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * A single LayoutParams with 4 dp on each side is shared by all dots. Dot 0 starts selected,
     * matching the pager's first page.
     */
    private void setPtrImage(int dataLength) {
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(DTUtils.dip2px(4), 0, DTUtils.dip2px(4), 0);
        lp.gravity = Gravity.CENTER_VERTICAL;
        for (int i = 0; i < dataLength; ++i) {
            ImageView imageView = new ImageView(mContext);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.p_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.p);
            }
            ptrPanel.addView(imageView, i, lp);
        }
    }


    /**
     * Marks only the dot at index as selected; an index outside the child range leaves every dot
     * unselected.
     */
    private void changePtr(int index) {
        for (int i=0; i<ptrPanel.getChildCount(); i++) {
            View v = ptrPanel.getChildAt(i);
            if (v == null) {
                break;
            }
            if (i == index) {
                v.setBackgroundResource(R.drawable.p_selected);
            } else {
                v.setBackgroundResource(R.drawable.p);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }


    //////// view pager change page listener////////////////////////////////////
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        changePtr(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    ////////adapter of view pager//////////////////////////////////////
    class ImageAdapter extends  PagerAdapter{

        /**
         * The adapter keeps its own list and fills it only through setData, so getCount is 0 until
         * the first response arrives.
         */
        private LayoutInflater inflater = null;
        private Context mContext = null;
        private List<AdBean> dataList = null;

        public ImageAdapter(Context context) {
            dataList = new ArrayList<AdBean>();
            mContext = context;
            inflater = LayoutInflater.from(mContext);
        }

        /**
         * Appends rather than replaces; a null list would throw, which dispatchData guards
         * against.
         */
        public void setData(List<AdBean> abList) {
            dataList.addAll(abList);
        }


        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh per position and removed again in destroyItem, so
            // nothing is reused between positions.
            View view = inflater.inflate(R.layout.ad_item, null);
            RecyclingImageView imageView = (RecyclingImageView)view.findViewById(R.id.ad_image);
            TextView tv = (TextView)view.findViewById(R.id.ad_text);

            final String url = dataList.get(position).getPic();
            final String source = dataList.get(position).getDesc();
            final String target = dataList.get(position).getTarget();

            ///给ViewPager 中的ImageView赋异步加载的图片
            DTImageLoader.getInstance().displayImage(url, imageView);

            tv.setText(source);
            container.addView(view);

            /**
             * 为ViewPager 添加页面点击事件
             */
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mContext is cast to MainActivity, so a tap works only when the header was
                    // created with a MainActivity context; any other context throws
                    // ClassCastException here.
                    final Bundle bundle = new Bundle();
                    bundle.putString("url", target);
                    UIManager.getInstance().activityJump((MainActivity)mContext,
                            WebViewActivity.class, false, bundle, 0, 0);
                    if(mContext != null) {
                        MobclickAgent.onEvent(mContext, "AD_CLICK");
                    }
                }
            });

            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
    }


    /**
     * The only parameter sent is "adid"; the reply comes back to handler as a Message whose obj is
     * a Map.
     */
    private void sendRequest(String adID) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("adid", adID);
        UIManager.getInstance().sendRequest(ReqCode.REQ_NET_AD, TAG, handler, params);
    }

}

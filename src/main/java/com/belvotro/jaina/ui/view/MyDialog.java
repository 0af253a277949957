/*
 * Builds a full-screen popup whose content comes from a caller-given layout id: share_view wires
 * three share panels, and info_view wires a source label and a button that opens the source page.
 * Callers fill shareInfo through setData() before the user clicks, because onClick reads keys such
 * as "id", "local_path", "desc" and "pic_url" from it. onClick dispatches on the clicked view's
 * id, dismisses the popup and logs an analytics event. One share target goes through WeiBoHelper,
 * and shareToWeixin() hands the other two to WeiXinHelper on a new thread. show() centers the
 * popup over the parent view given at construction.
 */
package com.belvotro.jaina.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotro.jaina.MyApplication;
import com.belvotro.jaina.R;
import com.belvotro.jaina.ui.UIManager;
import com.belvotro.jaina.ui.activities.DetailActivity;
import com.belvotro.jaina.ui.activities.WebViewActivity;
import com.belvotro.jaina.uitl.DTUtils;
import com.belvotro.jaina.uitl.WeiBoHelper;
import com.belvotro.jaina.uitl.WeiXinHelper;
import com.umeng.analytics.MobclickAgent;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;


public class MyDialog extends PopupWindow implements View.OnClickListener {
    private final static String SOURCE = "source";
    private final static String SHARED_IMAGE = "shared_image";
    private final static String SHARE_URL = "share_url";
    private TextView source_info = null;
    private View mParent = null;
    private View contentView = null;
    private Context mContext = null;
    /**
     * Accumulates every map passed to setData(); a later call overwrites values for the same key
     * but never removes keys.
     */
    private Map<String, Object> shareInfo = null;
    /**
     * Set only by setData() when a source is present; the to_source branch builds its link from
     * it.
     */
    private String id = null;


    public MyDialog(Context context, View parent, int layoutId) {
        super(context);
        shareInfo = new HashMap<String, Object>();
        mParent = parent;
        initPopupWindow(context, layoutId);
        // initPopupWindow() uses the context argument directly, so assigning mContext afterwards
        // does not affect setup.
        mContext = context;
    }

    private void initPopupWindow(Context context, int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        initContentView(inflater, layoutId);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // The background drawable, together with focusable and outside-touchable, lets outside
        // touches and the back key dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(android.R.style.Animation_Dialog);
        setContentView(contentView);
        update();
    }

    private void initContentView(LayoutInflater inflater, int layoutId) {
        contentView = inflater.inflate(layoutId, null, false);
        if (null != contentView) {
            // Layouts other than these two are inflated but get no click handlers.
            if (layoutId == R.layout.share_view) {
                RelativeLayout sinaPanel = (RelativeLayout) contentView.findViewById(R.id.sina_panel);
                sinaPanel.setOnClickListener(this);
                RelativeLayout wechatPanel = (RelativeLayout) contentView.findViewById(R.id.wechat_panel);
                wechatPanel.setOnClickListener(this);
                RelativeLayout wechatFriendsPanel = (RelativeLayout) contentView.findViewById(R.id.wechat_friends_panel);
                wechatFriendsPanel.setOnClickListener(this);
            } else if (layoutId == R.layout.info_view) {
                source_info = (TextView) contentView.findViewById(R.id.from_source);
                Button button = (Button) contentView.findViewById(R.id.to_source);
                button.setOnClickListener(this);
            }
        }
    }

    public void setData(Map<String, Object> map){

        shareInfo.putAll(map);
        // source_info exists only for the info_view layout, so a map carrying "source" must only
        // reach a popup built with that layout. Example: {"source": "X", "id": "42"} sets the
        // label from R.string.from_source formatted with X and stores id "42".
        if(shareInfo.get(SOURCE) != null) {
            source_info.setText(MyApplication.getAppContext().getString(R.string.from_source, shareInfo.get(SOURCE)));
            id = (String) shareInfo.get("id");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_source:
                // The cast of mContext requires the popup to be built with a DetailActivity for
                // this button; if id was never set, string concatenation puts the text "null" into
                // the path.
                Bundle bundle = new Bundle();
                String blogUrl = "http://www.photoshare.example/people/mblog/"+id+"/detail/";
                bundle.putString("url", blogUrl);
                UIManager.getInstance().activityJump((DetailActivity) mContext,
                        WebViewActivity.class, false, bundle, 0, 0);
                dismiss();
                MobclickAgent.onEvent(mContext,"SHOW_INFO_DETAIL");

                break;
            case R.id.sina_panel:
                // The text is a string resource formatted with a fixed link, and the image is the
                // local file path taken from shareInfo.
                String shareText = MyApplication.getAppContext().getString(R.string.share_info,"http://www.photoshare.example/s/1720bcd2076ae2e74");
                String local_path = (String)shareInfo.get("local_path");
                WeiBoHelper weiBoHelper = new WeiBoHelper(mContext);
                MobclickAgent.onEvent(mContext, "SINA_SHARE_CLICK");
                weiBoHelper.sendTextWithImg(shareText, local_path);
                dismiss();
                break;
            case R.id.wechat_panel:
                String url = (String) shareInfo.get("local_path");
                // Passes isTimeline false, so shareToWeixin sends the local path straight to
                // sendImageToFriends without downloading anything.
                shareToWeixin(null, null, url, false);
                dismiss();
                MobclickAgent.onEvent(mContext, "WECHAT_SHARE_CLICK");
                break;
            case R.id.wechat_friends_panel:
                // This local id shadows the field and is read straight from the map, so it is
                // filled even when setData saw no "source".
                String id = (String) shareInfo.get("id");
                String desc = (String) shareInfo.get("desc");
                String pic_url = (String) shareInfo.get("pic_url");
                shareToWeixin(id, desc, pic_url, true);
                dismiss();
                MobclickAgent.onEvent(mContext, "WECHAT_FRIENDS_SHARE_CLICK");
                break;
        }
    }

    public void show() {
        showAtLocation(mParent, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        super.dismiss();
    }

    /**
     * Returns at once: the share runs on a new thread and any exception is only printed, so the
     * caller gets neither a result nor an error.
     */
    public void shareToWeixin(final String title,
                              final String desc,
                              final String photo_url,
                              final boolean isTimeline){
        new Thread(){
            @Override
            public void run() {
                // Gives this worker thread a Looper for the helper calls. It is quit before
                // Looper.loop() below, which then returns, so the thread ends after the share.
                Looper.prepare();
                try {
                    if(isTimeline){
                        // A timeline share needs a bitmap, so a resized image URL is derived from
                        // photo_url, fetched over HTTP and decoded; a null or recycled bitmap
                        // skips the share without notice.
                        String url = DTUtils.getDuitangImgUrl(photo_url,100,100,3);
                        HttpURLConnection conn = (HttpURLConnection)(new URL(url).openConnection());
                        Bitmap bmp = BitmapFactory.decodeStream(conn.getInputStream());
                        conn.disconnect();
                        if(bmp != null && !bmp.isRecycled()){
                            WeiXinHelper.getInstance(mContext).sendImageBmp(null, null, photo_url, bmp, isTimeline);
                        }
                    }else{
                        WeiXinHelper.getInstance(mContext).sendImageToFriends(photo_url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Looper.myLooper().quit();
                Looper.loop();
            }
        }.start();
    }
}

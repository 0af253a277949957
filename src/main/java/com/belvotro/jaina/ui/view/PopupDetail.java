/*
 * Shows one Astro record in a full-screen popup with a translucent dark background, as a title and
 * seven labeled text lines. The constructor inflates popup_detail and caches its eight TextViews.
 * setData() fills them from an Astro through formatted string resources. show() places the popup
 * over the parent view given at construction.
 */
package com.belvotro.jaina.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvotro.jaina.MyApplication;
import com.belvotro.jaina.R;
import com.belvotro.jaina.data.Astro;
import com.belvotro.jaina.uitl.DTUtils;

public class PopupDetail extends PopupWindow{
    private View contentView = null;
    private TextView title = null;
    private TextView first_tv = null;
    private TextView second_tv = null;
    private TextView third_tv = null;
    private TextView forth_tv = null;
    private TextView fifth_tv = null;
    private TextView sixth_tv = null;
    private TextView seventh_tv = null;
    /**
     * Anchor view passed to showAtLocation() in show().
     */
    private View mParent = null;

    public PopupDetail(Context context, View parent){
        super(context);
        mParent = parent;
        initPopupWindow(context);
    }

    private void initPopupWindow(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_detail,null,false);
        title = (TextView)contentView.findViewById(R.id.pop_title);
        first_tv = (TextView)contentView.findViewById(R.id.first_tv);
        second_tv = (TextView)contentView.findViewById(R.id.second_tv);
        third_tv = (TextView)contentView.findViewById(R.id.third_tv);
        forth_tv = (TextView)contentView.findViewById(R.id.forth_tv);
        fifth_tv = (TextView)contentView.findViewById(R.id.fifth_tv);
        sixth_tv = (TextView)contentView.findViewById(R.id.sixth_tv);
        seventh_tv = (TextView)contentView.findViewById(R.id.seventh_tv);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // This background, with focusable and outside-touchable set, lets outside touches and the
        // back key dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x55000000));
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(android.R.style.Animation_Dialog);
        setContentView(contentView);
        update();
    }

    public void setData(Astro astro){
        // A null Astro leaves every view with its previous text, or with the layout's initial text
        // if setData has not run before.
        if(astro != null){
            // Each line formats one string resource with one Astro value; for example,
            // R.string.horoscope is formatted with the name.
            title.setText(MyApplication.getAppContext().getString(R.string.horoscope, astro.getName()));
            first_tv.setText(MyApplication.getAppContext().getString(R.string.savior, astro.getAvert_astro()));
            second_tv.setText(MyApplication.getAppContext().getString(R.string.lucky_astro, astro.getLucky_astro()));
            third_tv.setText(MyApplication.getAppContext().getString(R.string.avert_astro, astro.getAvert_astro()));
            forth_tv.setText(MyApplication.getAppContext().getString(R.string.lucky_color, astro.getLucky_color()));
            fifth_tv.setText(MyApplication.getAppContext().getString(R.string.lucky_day, astro.getLucky_day()));
            sixth_tv.setText(MyApplication.getAppContext().getString(R.string.love_status, astro.getLove_status()));
            seventh_tv.setText(MyApplication.getAppContext().getString(R.string.content, astro.getContent()));
        }
    }

    public void show(){
        // CENTER_HORIZONTAL sets no vertical gravity, so the y offset, 37 dp converted to pixels
        // by dip2px, is measured from the top of the window.
        showAtLocation(mParent, Gravity.CENTER_HORIZONTAL, 0, DTUtils.dip2px(37));
    }
}

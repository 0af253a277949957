/*
 * A header view for a star-sign page that inflates R.layout.constellation_header into this
 * LinearLayout at full size. It exposes setters for the sign icon, description text and lucky
 * colour. getDetailBtn returns the detail button so callers can attach their own click handling.
 * setIcon picks a drawable by matching the exact sign name string.
 */
package com.belvotro.jaina.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotro.jaina.MyApplication;
import com.belvotro.jaina.R;

public class AstroHeader extends LinearLayout{

    private RelativeLayout contentView;
    private ImageView icon;
    private TextView content;
    private TextView luckyColor;
    private Button detailBtn;

    public AstroHeader(Context context) {
        this(context, null);
    }

    public AstroHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniContentView(context);
    }

    private void iniContentView(Context context) {
        // The layout is inflated with a null root, so its own root layout attributes are dropped
        // and these MATCH_PARENT params decide its size instead.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentView = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.constellation_header, null);
        addView(contentView, lp);
        initComponent();
    }

    /**
     * Must run after contentView is inflated; every setter below dereferences these fields.
     */
    private void initComponent() {
        icon = (ImageView)contentView.findViewById(R.id.constellation_icon);
        content = (TextView)contentView.findViewById(R.id.content);
        luckyColor = (TextView)contentView.findViewById(R.id.lucky_color);
        detailBtn = (Button)contentView.findViewById(R.id.detail_button);
    }

    /**
     * Compares against twelve exact sign-name strings; a null name throws. A name that matches
     * none leaves resource at 0, and setBackgroundResource(0) removes any background, which clears
     * an icon set earlier.
     */
    private void name2Icon(String name) {
        int resource = 0;
        if(name.equals("白羊座")){
            resource = R.drawable.aries;
        }else if(name.equals("金牛座")){
            resource = R.drawable.taurus;
        }else if(name.equals("双子座")){
            resource = R.drawable.gemini;
        }else if(name.equals("巨蟹座")){
            resource = R.drawable.kingcrab;
        }else if(name.equals("狮子座")){
            resource = R.drawable.leo;
        }else if(name.equals("处女座")){
            resource = R.drawable.virgo;
        }else if(name.equals("天秤座")){
            resource = R.drawable.libra;
        }else if(name.equals("天蝎座")){
            resource = R.drawable.scorpio;
        }else if(name.equals("射手座")){
            resource = R.drawable.sagittarius;
        }else if(name.equals("摩羯座")){
            resource = R.drawable.capricornus;
        }else if(name.equals("水瓶座")){
            resource = R.drawable.aquarius;
        }else if(name.equals("双鱼座")) {
            resource = R.drawable.pisces;
        }
        icon.setBackgroundResource(resource);
    }

    public Button getDetailBtn() {
        return detailBtn;
    }

    public void setIcon(String s) {
        name2Icon(s);
    }

    public void setContent(String s) {
        content.setText(s);
    }

    /**
     * Formats the weekly_lucky_color string resource with s as its argument, using the application
     * context rather than this view's context.
     */
    public void setLuckyColor(String s) {
        Context app = MyApplication.getAppContext();
        luckyColor.setText(app.getString(R.string.weekly_lucky_color, s));
    }

    /**
     * Only toggles the button; any click listener is left to the caller through getDetailBtn.
     */
    public void setButtonEnabled(boolean enable) {
        detailBtn.setEnabled(enable);
    }
}

/*
 * Holds the request codes 600 to 607 as plain int constants. Each value equals the reqCode of the
 * same-named AppRequest entry, so the two must change together.
 */
package com.belvotro.jaina.constant;

/**
 * 提供各种请求的Code请求<br/>
 */
public class ReqCode {

    /**
     * 登录
     */
    public static final int REQ_NET_SIGININ = 600;

    /**
     * Hot页面的数据
     */
    public static final int REQ_NET_BLOG_HOT = 601;

    /**
     * 分类
     */
    public static final int REQ_NET_CATEGORY = 602;

    /**
     * 星座
     */
    public static final int REQ_NET_CONSTELLATION = 603;

    public static final int REQ_NET_AD = 604;

    public static final int REQ_NET_WALLPAPER_LIST = 605;

    public static final int REQ_NET_BLOG_DETAIL = 606;

    public static final int REQ_NET_UPDATE = 607;

}

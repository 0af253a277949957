/*
 * Enumerates the network request kinds. Each kind carries an int code from 600 to 607, equal to
 * the same-named constant in ReqCode.
 */
package com.belvotro.jaina.constant;

/**
 * 任务的请求状态定义 <br/>
 */
public enum AppRequest {

    REQ_NET_SIGININ(600),

    REQ_NET_BLOG_HOT(601),

    REQ_NET_CATEGORY(602),

    REQ_NET_CONSTELLATION(603),

    REQ_NET_AD(604),

    REQ_NET_WALLPAPER_LIST(605),

    REQ_NET_BLOG_DETAIL(606),

    REQ_NET_UPDATE(607);


    private final int reqCode;

    private AppRequest(int code) {
        this.reqCode = code;
    }

    public int getReqCode() {
        return reqCode;
    }
}

package com.belvotro.jaina.core;

import android.os.Handler;

import java.util.Map;

/**
 * 本类*每个任务的配置类**
 */
public abstract class AppTask implements ITask {

    protected String tag;
    protected int reqCode;
    protected String url;
    protected Handler handler;
    protected Map<String, String> map;

    /**
     * @param reqCode 请求状态
     * @param url     请求地址
     * @param tag     请求的标记
     * @param handler 请求回调消息
     * @param map     请求的参数
     */
    public AppTask(int reqCode, String url, String tag, Handler handler, Map<String, String> map) {
        // Arguments are stored as given, unchecked and uncopied, so later edits to the caller's
        // map are seen by this task.
        this.reqCode = reqCode;
        this.url = url;
        this.tag = tag;
        this.handler = handler;
        this.map = map;
    }

    public String getTag() {
        return tag;
    }

    public int getReqCode() {
        return reqCode;
    }
}

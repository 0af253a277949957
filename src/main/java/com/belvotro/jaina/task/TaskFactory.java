/*
 * Picks a task-building helper from the AppRequest code: seven simple network request codes go to
 * the helper taking the ext string, the wallpaper-list code goes to the helper taking the params
 * map, and any other code leaves the result null.
 */
package com.belvotro.jaina.task;

import android.os.Handler;

import com.belvotro.jaina.constant.AppRequest;
import com.belvotro.jaina.core.AppTask;

import java.util.Map;

public final class TaskFactory {

    /**
     * reqCode must not be null, since a switch on a null enum throws NullPointerException.
     */
    public static AppTask createTask(AppRequest reqCode, String uri, Handler handler, String ext, Map<String, String> params){
        AppTask task = null;
        switch (reqCode) {
            case REQ_NET_SIGININ:
            case REQ_NET_BLOG_HOT:
            case REQ_NET_CONSTELLATION:
            case REQ_NET_CATEGORY:
            case REQ_NET_AD:
            case REQ_NET_BLOG_DETAIL:
            case REQ_NET_UPDATE:
                // Overload resolution picks the helper from the static type of the fourth
                // argument, String here and Map below.
                task = createTask(reqCode, uri, handler,ext);
                break;
            case REQ_NET_WALLPAPER_LIST:
                task = createTask(reqCode, uri, handler,params);
                break;
        }
        return task;
    }

    private static AppTask createTask(AppRequest reqCode, String uri, Handler handler,Map<String, String> params) {
        return null;
    }

    private static AppTask createTask(AppRequest reqCode, String uri, Handler handler,String ext) {
        return null;
    }

}

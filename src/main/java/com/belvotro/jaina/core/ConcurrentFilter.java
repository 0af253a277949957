/*
 * Tracks running tasks keyed by AppRequest and cancels all of them when the current tag changes.
 * Call setCurrentTag before addTask, because addTask files the task under the reqCode last passed
 * to setCurrentTag. Until then reqCode is null, and ConcurrentHashMap rejects null keys. A second
 * task under the same code replaces the first in the map.
 */
package com.belvotro.jaina.core;

import com.belvotro.jaina.constant.AppRequest;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 并行任务控制
 */
public class ConcurrentFilter {

    private ConcurrentMap<AppRequest, AppTask> mRunningTasks = null;

    private AppRequest reqCode = null;
    /**
     * 当前的Tag
     */
    private String cTag = null;

    /**
     * 并行任务控制
     */
    public ConcurrentFilter() {
        mRunningTasks = new ConcurrentHashMap<AppRequest, AppTask>();
        cTag = "";
    }

    /**
     * @param cTag 标 记 设置
     */
    public void setCurrentTag(AppRequest reqCode, String cTag) {
        this.reqCode = reqCode;
        // A repeated tag keeps tasks running. For example, "a" then "a" cancels nothing, but "a"
        // then "b" cancels every tracked task.
        if (!this.cTag.equals(cTag)) {
            cancelTask();
            this.cTag = cTag;
        }
    }

    /**
     * @param task
     */
    public void addTask(AppTask task) {
        if (mRunningTasks != null) {
            mRunningTasks.put(reqCode, task);
        }
    }

    public void closeTask() {

    }

    /**
     * 关闭所有的任务
     */
    private void cancelTask() {
        Set<AppRequest> keys = mRunningTasks.keySet();
        for (AppRequest req : keys) {
            AppTask task = mRunningTasks.get(req);
            // Removing during the keySet loop is allowed on a ConcurrentHashMap, whose iterator
            // does not throw ConcurrentModificationException.
            task.cancel();
            mRunningTasks.remove(req);
        }
    }

}

/*
 * Builds tasks for request codes by pairing a pluggable URL generator with a pluggable task
 * factory. Both are shared through one lazily created instance. setTaskFactory and
 * setDTUrlGenerator must both run before getAssembledTask. That method asks the generator for the
 * code's URL, then passes the URL with the other arguments to the factory.
 */
package com.belvotro.jaina.core;

import android.os.Handler;

import com.belvotro.jaina.interfaces.ITaskFactory;
import com.belvotro.jaina.interfaces.IUrlGenerator;

import java.util.Map;

public final class TaskManager {
    /**
     * 本架构的任务的单例管理
     */
    private static TaskManager instance;
    /**
     * 本地的Url生成器
     */
    private IUrlGenerator mDTUrlGenerator;
    /**
     * 本地的任务生成器
     */
    private ITaskFactory mDTTaskFactory;
    /**
     * 简单并行任务控制的临时实现,可直接移除
     */
    private ConcurrentFilter filter = null;

    private TaskManager() {
        filter = new ConcurrentFilter();
    }

    /**
     * 方法实现说明Get Instance of Task Manager <br/>
     *
     * @return instance
     */
    public static synchronized TaskManager getInstance() {
        // Because the method is synchronized, the null check and the creation happen as one step,
        // so concurrent first callers share a single instance.
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    /**
     * 方法实现说明设置任务的工厂<br/>
     *
     * @param taskFactory
     */
    public void setTaskFactory(ITaskFactory taskFactory) {
        this.mDTTaskFactory = taskFactory;
    }

    /**
     * 方法实现说明设置URL的生成器<br/>
     *
     * @param urlGenerator
     */
    public void setDTUrlGenerator(IUrlGenerator urlGenerator) {
        this.mDTUrlGenerator = urlGenerator;
    }

    /**
     * @param reqCode
     * @param tag
     * @param handler
     * @param map
     * @return
     */
    public AppTask getAssembledTask(int reqCode, final String tag,
                                    Handler handler, Map<String, String> map) {
        // If setDTUrlGenerator has not been called, the field is null and this line throws
        // NullPointerException.
        String url = this.mDTUrlGenerator.generatUrl(reqCode);
        // The factory takes map before handler, the reverse of this method's parameter order.
        return this.mDTTaskFactory.createTask(reqCode, url, tag, map, handler);
    }

}

/*
 * Keeps one process-wide unbounded queue of AppTask objects: pushMsg has TaskManager assemble a
 * task and enqueues it, getExecuteMsg blocks the consumer until a task arrives, and shutDown drops
 * anything still waiting.
 */
package com.belvotro.jaina.msg;

import android.os.Handler;

import com.belvotro.jaina.core.AppTask;
import com.belvotro.jaina.core.TaskManager;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MessageQueue {

    private static MessageQueue messageQueue = null;
    private BlockingQueue<AppTask> blockingQueue;

    private MessageQueue() {
        blockingQueue = new LinkedBlockingQueue<AppTask>();
    }

    /**
     * Synchronized so two threads calling this first at the same time cannot create two separate
     * queues.
     */
    public static synchronized MessageQueue getMessageQueue() {

        if (messageQueue == null) {
            messageQueue = new MessageQueue();
        }

        return messageQueue;
    }

    public void pushMsg(int reqCode, String tag, Handler handler, Map<String, String> params) {
        // 在此组装AppTask
        AppTask task = TaskManager.getInstance().getAssembledTask(reqCode, tag, handler, params);
        // When TaskManager returns null, nothing is queued and the request is dropped without any
        // signal to the caller.
        if (task != null) {
            // The queue is created without a capacity, so offer fails only once Integer.MAX_VALUE
            // tasks are waiting.
            blockingQueue.offer(task);
        }
    }

    public AppTask getExecuteMsg() throws InterruptedException {
        return blockingQueue.take();
    }

    public void shutDown() {
        if (!blockingQueue.isEmpty()) {
            blockingQueue.clear();
        }
    }

}

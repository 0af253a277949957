/*
 * Fronts the shared message queue: the constructor gets the queue singleton and starts a new
 * consumer thread to drain it, sendMessage enqueues requests, and shutdown stops that thread and
 * discards pending tasks.
 */
package com.belvotro.jaina.msg;

import android.os.Handler;

import java.util.Map;

public class MessagePusher {

    MessageQueue messageQueue;
    TaskConsumer consumer;

    public MessagePusher() {
        messageQueue = MessageQueue.getMessageQueue();
        consumer = new TaskConsumer();
        consumer.start();
    }

    public void sendMessage(int reqCode, String tag, Handler handler, Map<String, String> params) {

        // 将任务放入请求队列
        messageQueue.pushMsg(reqCode, tag, handler, params);
    }

    public void shutdown() {
        consumer.shutdown();
        messageQueue.shutDown();
    }
}

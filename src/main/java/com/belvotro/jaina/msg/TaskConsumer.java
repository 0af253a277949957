/*
 * Runs as a worker thread that takes AppTasks from the shared queue one at a time and executes
 * each on this thread, in queue order, until interrupted.
 */
package com.belvotro.jaina.msg;

import com.belvotro.jaina.core.AppTask;
import com.belvotro.jaina.uitl.P;

public final class TaskConsumer extends Thread {


    MessageQueue messageQueue;

    public TaskConsumer() {
        messageQueue = MessageQueue.getMessageQueue();
    }

    @Override
    public void run() {
        // The catch block re-sets the interrupt flag that take() cleared, so this check ends the
        // loop after an interrupt.
        while (!Thread.currentThread().isInterrupted()) {
            try {
                AppTask task = messageQueue.getExecuteMsg();
                if (task != null) {
                    executeTask(task);
                }
            } catch (InterruptedException e) {
                // 允许该销毁线程。
                Thread.currentThread().interrupt();
            }
        }
    }

    private void executeTask(AppTask task) {
        P.log(this, "task.getReqCode(): " + task.getReqCode());
        task.execute();
    }

    public void shutdown() {
        // interrupt() wakes a take() that is blocked on an empty queue, which throws and lets
        // run() return.
        interrupt();
        messageQueue.shutDown();
    }

}

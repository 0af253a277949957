/*
 * Keeps one fixed thread pool per process and runs submitted Runnables on it. The pool is created
 * the first time getInstance is called. It has one thread more than the reported CPU core count,
 * or five threads when that count reads as zero. Calling shutdown followed by addTask makes
 * addTask build a fresh pool.
 */
package com.belvotro.jaina.core.main;

import com.belvotro.jaina.uitl.DTUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 */
public class TaskRuntime {
	private static final int DEFAULT_CORE_POOL_SIZE = 5;
	private ExecutorService mExecutor = null;

	private TaskRuntime() {
		initThreadPool();
	}

	private static class InstanceHolder {
		public static TaskRuntime instance = new TaskRuntime();
	}

	private void initThreadPool() {
		// CPU 核数未知时使用默认线程数
		if (DTUtils.getCpuCores() != 0) {
			mExecutor = Executors.newFixedThreadPool(DTUtils.getCpuCores() + 1);
		} else {
			mExecutor = Executors.newFixedThreadPool(DEFAULT_CORE_POOL_SIZE);
		}
	}

	public static TaskRuntime getInstance() {
		return InstanceHolder.instance;
	}

	public void addTask(Runnable task) {
	    // A shut-down pool rejects new tasks, so the pool is rebuilt first; any tasks it still
	    // held keep running on the old threads.
	    if (mExecutor == null || mExecutor.isTerminated() || mExecutor.isShutdown()) {
	        initThreadPool();
	    }
		mExecutor.submit(task);
	}
	
	public void shutdown() {
	    mExecutor.shutdown();
	}
}

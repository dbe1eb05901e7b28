/*
 * Runs each dispatched task on one shared background thread, one at a time and in dispatch order,
 * so tasks never run at the same time.
 */
package com.ak.async;

import com.ak.async.task.BaseTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在一个工作线程上按派发顺序逐个执行任务
 */
public final class TaskDispatcher {

    private static final TaskDispatcher instance = new TaskDispatcher();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskDispatcher() {
    }

    public static TaskDispatcher getInstance() {
        return instance;
    }

    public final void dispatch(BaseTask task) {
        executor.execute(task);
    }
}

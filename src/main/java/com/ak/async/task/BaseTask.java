/*
 * Base for runnable tasks that carry a fixed name and priority for subclasses.
 */
package com.ak.async.task;

public abstract class BaseTask implements Runnable {

    protected final String name;
    protected final int priority;

    public BaseTask(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }
}

/*
 * Holds one process-wide single-thread executor, so update jobs run in the background one at a
 * time, in submission order.
 */
package com.lanbevan.update;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class UpdateExecutor
{
  private static UpdateExecutor instance = new UpdateExecutor();
  private ExecutorService executor = Executors.newSingleThreadExecutor();

  public static UpdateExecutor getInstance() { return instance; }

  public void submit(Runnable runnable) { executor.execute(runnable); }
}

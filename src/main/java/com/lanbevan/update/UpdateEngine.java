/*
 * Keeps a list of update tasks, each with a name, a callback and an id taken from a running
 * counter, and runs them on request. runTask looks a task up by id and submits a query to
 * UpdateExecutor. On that executor the task's callback decides, through onQueryResult, whether to
 * stop or to hand the task's first UpdateInfo to UpdateChecker. As a DownloadListener it also
 * starts installation of finished downloads, using the context that init stores in ContextHolder,
 * so init must run before such a download completes.
 */
package com.lanbevan.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanbevan.Installer;
import com.lanbevan.download.DownloadListener;
import com.lanbevan.download.model.DownloadInfo;
import com.lanbevan.entity.UpdateInfo;
import com.lanbevan.utils.ContextHolder;
import com.lanbevan.utils.DebugUtils;
import com.lanbevan.utils.trace.TraceLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UpdateEngine
  implements DownloadListener
{
  /**
   * Created when the class loads and returned by getInstance. The constructor is public, so other
   * instances can exist, each with its own task list and id counter.
   */
  private static UpdateEngine instance = new UpdateEngine();
  private String tag;
  UpdateChecker updateChecker;
  Handler mainHandler;
  private UpdateQueue queue;
  private int nextId;
  private List<UpdateTask> tasks;

  public UpdateEngine()
  {
    tag = "UpdateEngine";

    this.updateChecker = new UpdateChecker();
    this.mainHandler = new Handler(Looper.getMainLooper());

    this.tasks = new ArrayList<UpdateTask>();
    this.queue = new UpdateQueue();
  }

  public static UpdateEngine getInstance() { return instance; }

  public void init(Context context)
  {
    ContextHolder.setContext(context);
  }

  public int addTask(String name, UpdateCallback callback) {
    UpdateTask task = new UpdateTask();
    task.name = name;
    // Post-increment hands out ids from zero: the first task gets 0, the second 1, and so on. Ids
    // are never reused after cancelTask.
    task.id = (this.nextId++);
    task.callback = callback;
    tasks.add(task);
    return task.id;
  }

  public void cancelTask(int taskId) {
    UpdateTask found = null;
    if ((tasks != null) && (tasks.size() > 0)) {
      for (Iterator<UpdateTask> iterator = tasks.iterator(); iterator.hasNext(); ) {
        UpdateTask task = iterator.next();
        if (task.id == taskId) {
          found = task;
          break;
        }
      }
    }
    if (found != null) {
      // A query already submitted by startQuery still holds the task object, so removing it from
      // the list alone would not stop it. Clearing the callback makes hasValidCallback fail when
      // that query runs, and it returns without reporting.
      found.callback = null;
      tasks.remove(found);
    }
  }

  public void runTask(Context context, int taskId) {
    if ((tasks != null) && (tasks.size() > 0))
      for (Iterator<UpdateTask> iterator = tasks.iterator(); iterator.hasNext(); ) {
        UpdateTask task = iterator.next();
        if (task.id == taskId) {
          startQuery(task);
          return;
        }
      }
  }

  private void startQuery(final UpdateTask task)
  {
    DebugUtils.assertTrue(task != null);
    if (task != null) {
      // A one-element array lets onQueryResult set the flag and lets this code read it back
      // afterwards. Each query starts with a fresh false.
      final Boolean[] notifyFlag = { false };
      UpdateExecutor.getInstance().submit(new Runnable() {
        @Override
        public void run() {
          onQueryUpdateInfoSuccess(task, notifyFlag);
        }
      });
    }
  }

  private void onQueryUpdateInfoSuccess(UpdateTask task, Boolean[] notifyFlag) {
    DebugUtils.log("UpdateEngine", task.name + ": onQueryUpdateInfoSucess");
    if (!hasValidCallback(task))
      return;
    // A result of 2 ends the task; onUpdateFinished is reported only if the callback set the flag.
    // Any other result goes to UpdateChecker, which needs updateInfos to hold at least one entry.
    int result = task.callback.onQueryResult(task, notifyFlag);
    if (2 == result) {
      if (notifyFlag[0])
        task.callback.onUpdateFinished(false, 2, task, null);
    }
    else
      updateChecker.check(task.updateInfos.get(0));
  }

  final boolean hasValidCallback(UpdateTask task)
  {
    return (task != null) && (task.callback != null);
  }

  @Override
  public void onDownloadFinished(DownloadInfo info)
  {
  }

  @Override
  public void onDownloadChanged(DownloadInfo info, boolean changed)
  {
    if (info != null)
      DebugUtils.log(tag, "onDownloadChange " + info.status + " " + info.url + " " + info.savePath + " " + info.packageName);
    // All four conditions must hold. For example, a status of 200 with autoInstall false only
    // logs. The context comes from ContextHolder, as set by init.
    if ((info != null) && (info.status == 200) && info.autoInstall && (1 == info.downloadType)) {
      TraceLog.write("INSTALL: begin");
      Installer.getInstance().install(ContextHolder.getContext(), info);
    }
  }

  public boolean dispatchUpdate(UpdateInfo updateInfo)
  {
    return this.updateChecker.check(updateInfo);
  }
}

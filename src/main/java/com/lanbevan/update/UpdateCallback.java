package com.lanbevan.update;

import com.lanbevan.entity.UpdateInfo;

public interface UpdateCallback
{
  // 2: no update; notifyFlag[0]: report that too
  int onQueryResult(UpdateTask task, Boolean[] notifyFlag);

  /**
   * When there is no update, success is false and result is the 2 from onQueryResult.
   */
  void onUpdateFinished(boolean success, int result, UpdateTask task, UpdateInfo info);
}

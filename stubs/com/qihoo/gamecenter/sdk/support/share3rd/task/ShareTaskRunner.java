/* Stand-in for the 360 game SDK, which cannot be had here: runs a share task where it is called. */
package com.qihoo.gamecenter.sdk.support.share3rd.task;

import android.content.Context;

public class ShareTaskRunner
{
  public interface Task
  {
    String run();
  }

  public static String run(Context context, Task task)
  {
    return task.run();
  }
}
